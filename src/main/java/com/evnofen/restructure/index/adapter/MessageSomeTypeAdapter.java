/*
 * Lists locally stored messages of type "03", narrowed to the one sub-type that matches the
 * activity's MessageType. The constructor builds the filter, selects the database named by the
 * current agent id and calls refresh. binding fills each row and makes a tap open the message's
 * url in WebViewActivity.
 */
package com.evnofen.restructure.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fastlib.adapter.DatabaseAdapter;
import com.fastlib.base.OldViewHolder;
import com.fastlib.db.And;
import com.fastlib.db.Condition;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.index.activity.MessageSomeTypeActivity;
import com.evnofen.restructure.index.model_bean.MyMessage;

//按子类型过滤03型消息
public class MessageSomeTypeAdapter extends DatabaseAdapter<MyMessage> {

    public MessageSomeTypeAdapter(Context context, MessageSomeTypeActivity.MessageType type) {
        super(context, MyMessage.class, R.layout.item_message_offcial,false);
        // REGISTER maps to "01" and PROMOTE to "02"; every other MessageType falls through to
        // "03".
        String msgSubType=type == MessageSomeTypeActivity.MessageType.REGISTER ? "01" : (type == MessageSomeTypeActivity.MessageType.PROMOTE ? "02" : "03");
        // Both conditions are joined, so a row must have msgType "03" and the chosen msgSubType to
        // be shown.
        And and=new And(Condition.equal("msgType","03")).and(Condition.equal("msgSubType",msgSubType));
        setFilterCommand(and);
        // Each agent id has its own database, so a different logged-in agent sees a different set
        // of messages.
        setWhitchDatabase(WlbxAccountManage.getInstance().getUserAgentId());
        // Called last so that the first load already uses the filter and the database chosen
        // above.
        refresh();
    }

    @Override
    protected void binding(int position, final MyMessage data, OldViewHolder holder) {  //布局显示
        TextView readFlag = holder.getView(R.id.readFlag);

        holder.setText(R.id.title,data.title);
        holder.setText(R.id.content,data.content);
        holder.setText(R.id.time,data.sendTime);
        // Only the exact string "Y" counts as read; null or any other value is shown as unread.
        if("Y".equals(data.readFlag)){
            readFlag.setText("已读");
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_readed));
            readFlag.setBackgroundResource(R.drawable.bg_round_message_readed);
        }else{
            readFlag.setText("未读");
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_unread));
            readFlag.setBackgroundResource(R.drawable.bg_round_message_unread);
        }
        // The listener is set again on every bind, so a recycled row opens the message now bound
        // to it and not an earlier one.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageUrl(data.title, data.url);
            }
        });
    }

    //跳转webview打开本条消息
    private void openMessageUrl(String title, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("webTitle", title);
        intent.putExtra("url", url);
        intent.putExtra("cache_mode",0);
        intent.putExtra("refresh_mode",1);    //刷新按键可以用
        mContext.startActivity(intent);
    }
}
