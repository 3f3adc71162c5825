/*
 * Lists locally stored official messages of type "01" from the current agent's database, with no
 * sub-type filter. The constructor sets the filter and database and then loads. binding shows
 * title, content, time and read state, and a tap opens the message url in WebViewActivity.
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
import com.evnofen.restructure.index.model_bean.MyMessage;

//过滤01型消息  官方公告
public class OfficialMessageAdapter extends DatabaseAdapter<MyMessage> {

    public OfficialMessageAdapter(Context context) {
        super(context, MyMessage.class, R.layout.item_message_offcial,false);
        // Only msgType "01" is matched, so all official messages appear whatever their sub-type.
        And and=new And(Condition.equal("msgType","01"));
        setFilterCommand(and);
        // The database named by the agent id must be chosen before refresh so the first load reads
        // this agent's data.
        setWhitchDatabase(WlbxAccountManage.getInstance().getUserAgentId());
        refresh();
    }

    @Override
    protected void binding(int position, final MyMessage data, OldViewHolder holder) {  //布局显示
        TextView readFlag = holder.getView(R.id.readFlag);

        holder.setText(R.id.title,data.title);
        holder.setText(R.id.content,data.content);
        holder.setText(R.id.time,data.sendTime);
        // Exactly "Y" means read; null or any other flag falls to the unread styling.
        if("Y".equals(data.readFlag)){
            readFlag.setText("已读");
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_readed));
            readFlag.setBackgroundResource(R.drawable.bg_round_message_readed);
        }else{
            readFlag.setText("未读");
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_unread));
            readFlag.setBackgroundResource(R.drawable.bg_round_message_unread);
        }
        // Set on every bind so that a recycled row always opens the message currently shown in it.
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
