/*
 * Lists every locally stored message of type "03" from the current agent's database, whatever its
 * sub-type. The constructor sets the filter and database and then loads. binding shows the read
 * state, picks a left icon from msgSubType, and on tap opens the message url in WebViewActivity.
 */
package com.evnofen.restructure.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastlib.adapter.DatabaseAdapter;
import com.fastlib.base.OldViewHolder;
import com.fastlib.db.And;
import com.fastlib.db.Condition;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.index.model_bean.MyMessage;

//过滤全部3型消息
public class MyMessageAdapter extends DatabaseAdapter<MyMessage> {

    public MyMessageAdapter(Context context) {
        super(context, MyMessage.class, R.layout.item_my_message,false);
        // Only msgType is filtered, so messages of every sub-type appear together in this list.
        And and=new And(Condition.equal("msgType","03"));   //type 为03
        setFilterCommand(and);
        // The database is chosen by agent id before refresh, so the load reads only this agent's
        // messages.
        setWhitchDatabase(WlbxAccountManage.getInstance().getUserAgentId());
        refresh();
    }

    @Override
    protected void binding(int position,final MyMessage data, OldViewHolder holder) {  //布局显示
        TextView readFlag = holder.getView(R.id.readFlag); // 已读、未读标志
        ImageView iconImg = holder.getView(R.id.icon);  //左侧 图标

        holder.setText(R.id.title,data.title);
        holder.setText(R.id.content,data.content);
        holder.setText(R.id.time,data.sendTime);  //时间
        // Only exactly "Y" is treated as read; a null flag falls to the unread branch.
        if("Y".equals(data.readFlag)){     //已读
            readFlag.setText("已读");
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_readed));
            readFlag.setBackgroundResource(R.drawable.bg_round_message_readed);
        }else{                             //未读
            readFlag.setText("未读");
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_unread));
            readFlag.setBackgroundResource(R.drawable.bg_round_message_unread);
        }
        // The listener is reassigned on each bind so a reused row opens the message currently
        // bound to it.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageUrl(data.title, data.url);
            }
        });

        //依据消息subType显示不同图标
        if("01".equals(data.msgSubType)){
            iconImg.setImageResource(R.drawable.message_person1);
        }else if("02".equals(data.msgSubType)){
            iconImg.setImageResource(R.drawable.message_pig1);
        }else{
            // Any sub-type other than "01" or "02", including null, gets this icon; the equals
            // checks are written on the literals, so a null msgSubType cannot throw.
            iconImg.setImageResource(R.drawable.message_doc1);
        }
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
