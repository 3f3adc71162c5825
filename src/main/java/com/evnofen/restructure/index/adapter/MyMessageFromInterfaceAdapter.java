/*
 * Pages "03" messages straight from the server's msgInfoList method instead of the local database.
 * generateRequestBean builds the first request with the agent id, message type, page 1 and the
 * Gson response type. translate turns each reply into rows, onRefresh resets pageNo to 1 and
 * onMore advances it on the same request. Tapping an unread row marks it read locally, redraws,
 * reports it to saveMsgReadFlagInfo and then opens the url.
 */
package com.evnofen.restructure.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.index.model_bean.MyMessage;
import com.evnofen.restructure.index.model_bean.MyMessageWrapper;

import java.util.List;

/**
 * 通过接口访问服务访问 我的消息
 */
public class MyMessageFromInterfaceAdapter extends BindingAdapter<MyMessage,CommonBean<MyMessageWrapper>> {

    public MyMessageFromInterfaceAdapter(Context context) {
        super(context,R.layout.item_my_message);
    }

    @Override
    protected RequestBean generateRequestBean() {
        RequestBean r=new RequestBean();
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("msgType","03");   //我的消息
        // Paging starts at page 1; onRefresh puts this value back and onMore counts up from it.
        params.put("pageNo",1);
        r.params=params;
        r.method="msgInfoList";
        // This type must match the adapter's second generic parameter so Gson parses the reply
        // into CommonBean<MyMessageWrapper>.
        r.type=new TypeToken<CommonBean<MyMessageWrapper>>(){}.getType();
        return r;
    }

    @Override
    protected void binding(int position, final MyMessage message, OldViewHolder holder) {
        TextView readFlag = holder.getView(R.id.readFlag); // 已读、未读标志
        ImageView iconImg = holder.getView(R.id.icon);  //左侧 图标

        holder.setText(R.id.title,message.title);
        holder.setText(R.id.content,message.content);
        holder.setText(R.id.time,message.sendTime); //时间
        if("Y".equals(message.readFlag)){    //显示已读未读标志
            readFlag.setText("已读");
            readFlag.setBackgroundResource(R.drawable.bg_round_message_readed);
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_readed));
        }else{
            readFlag.setText("未读");
            readFlag.setBackgroundResource(R.drawable.bg_round_message_unread);
            readFlag.setTextColor(mContext.getResources().getColor(R.color.message_unread));
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageUrl(message);
            }
        });

        //依据消息subType显示不同图标
        if("01".equals(message.msgSubType)){
            iconImg.setImageResource(R.drawable.message_person1);
        }else if("02".equals(message.msgSubType)){
            iconImg.setImageResource(R.drawable.message_pig1);
        }else{
            iconImg.setImageResource(R.drawable.message_doc1);
        }
    }

    @Override
    protected List<MyMessage> translate(CommonBean<MyMessageWrapper> response) {
        // Returns the news list only when the reply succeeded, carries an object and the list is
        // not empty. A failed reply and an empty page both yield null.
        if(response.getSuccess() && response.getObj()!=null && !response.getObj().news.isEmpty()){
            return response.getObj().news;
        }
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<MyMessageWrapper>> request) {
        // Overwrites whatever page the request last asked for, so a refresh always starts again
        // from page 1.
        request.getRequestParams().put("pageNo",1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<MyMessageWrapper>> request) {
        int pageNo;
        try {
            // Reads the current page back as a String. A stored "3" gives 3 and the next request
            // asks for page 4.
            pageNo=Integer.valueOf((String)request.getRequestParams().getUrlParams().get("pageNo"));
        }catch (ClassCastException | NumberFormatException ignored){
            // A value that is not a String throws ClassCastException; null or unparsable text
            // throws NumberFormatException. Either way the page becomes 1, so page 2 is requested.
            pageNo=1;   //若失败从1开始
        }
        request.getRequestParams().put("pageNo",pageNo+1);
    }

    //跳转webview打开本条消息
    private void openMessageUrl(MyMessage m) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("webTitle", m.title);
        intent.putExtra("url", m.url);
        intent.putExtra("cache_mode", 0);
        intent.putExtra("refresh_mode", 1);    //刷新按键可以用
        intent.putExtra("titleDrawableId",R.drawable.bg_message_title);   //使用消息页面标题背景
        // Only unread messages are updated. The flag is set and the list redrawn before the server
        // call, so the row shows as read at once and stays read even if the report fails.
        if(!"Y".equals(m.readFlag)){
            m.readFlag="Y";
            notifyDataSetChanged();
            toSetReadedFlag(m.msgId);  //告诉后台该消息已读
        }
        mContext.startActivity(intent);
    }

    //向消息中心发送已读确认
    private void toSetReadedFlag( String msgId) {
        // The agent id and message id identify which message the server should mark as read; the
        // reply goes to mReadedResopnse.
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("msgId", msgId);
        WlbxGsonRequest<CommonBean<String>> req = new WlbxGsonRequest<CommonBean<String>>("saveMsgReadFlagInfo", params, new TypeToken<CommonBean<String>>() {
        }.getType(), mReadedResopnse);
        WlbxApplication.getInstance().getmRequestQueue().add(req);
    }

    //已读确认请求的回调
    private WlbxGsonResponse<CommonBean<String>> mReadedResopnse=new WlbxGsonResponse<CommonBean<String>>() {
        // A network failure only shows a toast; the local flag set in openMessageUrl is not rolled
        // back.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            N.showShort(mContext,mContext.getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<String> commonBean) {
            super.onResponse(commonBean);
            // The server's answer is only printed and does not affect the list.
            System.out.println("给消息打上已读返回:"+commonBean.getMsg());
        }
    };
}
