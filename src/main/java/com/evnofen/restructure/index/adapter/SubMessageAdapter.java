/*
 * Lists type "03" messages for the current agent, narrowed to one sub-type chosen by the caller's
 * MessageType. Paging, parsing and the read flow match the official-message adapter.
 * generateRequestBean builds a "msgInfoList" request at page 1, onRefresh and onMore rewrite
 * pageNo on that same request, and translate unwraps the news list. A tap marks the message read
 * locally, redraws, sends "saveMsgReadFlagInfo" and opens WebViewActivity titled with the
 * message's own title.
 */
package com.evnofen.restructure.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.evnofen.restructure.index.activity.MessageSomeTypeActivity;
import com.evnofen.restructure.index.model_bean.MyMessage;
import com.evnofen.restructure.index.model_bean.MyMessageWrapper;

import java.util.List;

public class SubMessageAdapter extends BindingAdapter<MyMessage,CommonBean<MyMessageWrapper>>
{
    /**
     * One listener serves every read-flag request. It shows a short network-error toast on failure
     * and prints the server message on success. The list itself is left as is.
     */
    private WlbxGsonResponse<CommonBean<String>> mReadedResopnse=new WlbxGsonResponse<CommonBean<String>>()
    {

        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
            super.onErrorResponse(volleyError);
            N.showShort(mContext,mContext.getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<String> response)
        {
            super.onResponse(response);
            System.out.println("给消息打上已读返回:"+response.getMsg());
        }
    };

    /**
     * Maps the MessageType to msgSubType: REGISTER gives "01", PROMOTE gives "02", and any other
     * value, ORDER included, gives "03". mRequest already exists once the super constructor
     * returns, so the sub-type is added to it before refresh() is called. onRefresh and onMore
     * only rewrite pageNo, so msgSubType stays on every later page.
     */
    public SubMessageAdapter(Context context ,MessageSomeTypeActivity.MessageType messageType)
    {
        super(context, R.layout.item_message_offcial,false);
        String type;
        if (messageType == MessageSomeTypeActivity.MessageType.REGISTER)
            type="01";
        else if (messageType == MessageSomeTypeActivity.MessageType.PROMOTE)
            type="02";
        else
            type="03";
        mRequest.getRequestParams().put("msgSubType",type);
        refresh();
    }

    @Override
    protected RequestBean generateRequestBean()
    {
        RequestBean bean=new RequestBean();
        RequestParams requestParams=new RequestParams();
        // Unlike the official list, msgType here is "03". The sub-type is added later by the
        // constructor.
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("msgType","03");
        requestParams.put("pageNo",1);
        bean.params=requestParams;
        bean.method="msgInfoList";
        bean.type=new TypeToken<CommonBean<MyMessageWrapper>>(){}.getType();
        return bean;
    }

    @Override
    protected void binding(int position, final MyMessage message, OldViewHolder oldViewHolder)
    {
        TextView readFlagTv=(TextView)oldViewHolder.getView(R.id.readFlag);
        oldViewHolder.setText(R.id.title,message.title);
        oldViewHolder.setText(R.id.content,message.content);
        oldViewHolder.setText(R.id.time,message.sendTime);

        // A readFlag that is not exactly "Y", null included, is shown as unread.
        if ("Y".equals(message.readFlag))
        {
            readFlagTv.setText("已读");
            readFlagTv.setBackgroundResource(R.drawable.bg_round_message_readed);
            readFlagTv.setTextColor(mContext.getResources().getColor(R.color.message_readed));
        }else
        {
            readFlagTv.setText("未读");
            readFlagTv.setBackgroundResource(R.drawable.bg_round_message_unread);
            readFlagTv.setTextColor(mContext.getResources().getColor(R.color.message_unread));
        }

        // The listener is replaced on every bind so a recycled row opens the message it now shows.
        oldViewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openMessageUrl(message);
            }
        });
    }

    @Override
    protected List<MyMessage> translate(CommonBean<MyMessageWrapper> data)
    {
        // Gives null rather than an empty list on failure, a null payload or an empty news list.
        if (data.getSuccess() && data.getObj()!=null && !data.getObj().news.isEmpty())
            return data.getObj().news;
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<MyMessageWrapper>> request)
    {
        request.getRequestParams().put("pageNo",1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<MyMessageWrapper>> request)
    {
        // With a stored "2" this sends 3. A value that is not a String or not numeric is caught,
        // page stays at 1 and 2 is sent.
        int page=1;

        try
        {
            page=Integer.valueOf((String) request.getRequestParams().getUrlParams().get("pageNo"));
        }catch (ClassCastException|NumberFormatException e){}
        request.getRequestParams().put("pageNo",page+1);
    }

    private void toSetReadedFlag(String msgId)
    {
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("msgId",msgId);
        WlbxGsonRequest<CommonBean<String>> readedRequest=new WlbxGsonRequest<>("saveMsgReadFlagInfo",requestParams,new TypeToken<CommonBean<String>>(){}.getType(),mReadedResopnse);
        WlbxApplication.getInstance().getmRequestQueue().add(readedRequest);
    }

    private void openMessageUrl(MyMessage message)
    {
        Intent intent=new Intent(mContext,WebViewActivity.class);
        // The page title is the message's own title, not a fixed label.
        intent.putExtra("webTitle",message.title);
        intent.putExtra("url",message.url);
        intent.putExtra("cache_mode",0);
        intent.putExtra("refresh_mode",1);
        intent.putExtra("titleDrawableId",R.drawable.bg_message_title);

        // Only the first open of an unread message updates the item and calls the server. The
        // badge is redrawn before the reply arrives.
        if (!"Y".equals(message.readFlag))
        {
            message.readFlag="Y";
            notifyDataSetChanged();
            toSetReadedFlag(message.msgId);
        }
        mContext.startActivity(intent);
    }
}
