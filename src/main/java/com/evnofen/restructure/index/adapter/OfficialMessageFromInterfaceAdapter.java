/*
 * Lists platform messages of type "01" for the current agent in a paged ListView and opens each
 * one in a web view. generateRequestBean builds the first "msgInfoList" request at page 1. On that
 * same request, onRefresh resets pageNo to 1 and onMore raises it by one. translate unwraps the
 * news list from each response. Tapping a row marks the message read on the item, redraws the
 * list, queues a "saveMsgReadFlagInfo" request on the application request queue and then starts
 * WebViewActivity.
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
import com.evnofen.restructure.index.model_bean.MyMessage;
import com.evnofen.restructure.index.model_bean.MyMessageWrapper;

import java.util.List;

public class OfficialMessageFromInterfaceAdapter extends BindingAdapter<MyMessage,CommonBean<MyMessageWrapper>>
{
    /**
     * One listener serves every read-flag request. It only reports the result: a short
     * network-error toast on failure, or the server message printed on success. It never changes
     * the list.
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

    public OfficialMessageFromInterfaceAdapter(Context context)
    {
        super(context, R.layout.item_message_offcial);
    }

    @Override
    protected RequestBean generateRequestBean()
    {
        // Parameters are the agent id from the account singleton, message type "01" and page 1.
        // The anonymous TypeToken keeps the full generic type CommonBean<MyMessageWrapper> so Gson
        // can parse the reply.
        RequestBean bean=new RequestBean();
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("msgType","01");
        requestParams.put("pageNo",1);
        bean.params=requestParams;
        bean.type=new TypeToken<CommonBean<MyMessageWrapper>>(){}.getType();
        bean.method="msgInfoList";

        return bean;
    }

    @Override
    protected void binding(int i, final MyMessage myMessage, OldViewHolder oldViewHolder)
    {
        TextView readFlagTv=(TextView)oldViewHolder.getView(R.id.readFlag);
        oldViewHolder.setText(R.id.title,myMessage.title);
        oldViewHolder.setText(R.id.content,myMessage.content);
        oldViewHolder.setText(R.id.time,myMessage.sendTime);

        // Any readFlag other than exactly "Y", null included, shows the unread label, background
        // and colour.
        if ("Y".equals(myMessage.readFlag))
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

        // A new listener is set on every bind because convert views are recycled and must open the
        // message now shown in them.
        oldViewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openMessageUrl(myMessage);
            }
        });
    }

    @Override
    protected List<MyMessage> translate(CommonBean<MyMessageWrapper> data)
    {
        // Returns null, not an empty list, when the call failed, the payload is null or the news
        // list is empty.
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
        // Reads the current pageNo back from the request's URL parameters and writes page+1, so a
        // stored "3" becomes 4. If the stored value is not a String or does not parse, the caught
        // exception leaves page at 1 and 2 is sent.
        int page=1;

        try
        {
            page=Integer.valueOf((String) request.getRequestParams().getUrlParams().get("pageNo"));
        }catch (ClassCastException|NumberFormatException e){}
        request.getRequestParams().put("pageNo",page+1);
    }

    private void openMessageUrl(MyMessage message)
    {
        Intent intent=new Intent(mContext,WebViewActivity.class);
        intent.putExtra("webTitle","平台消息");
        intent.putExtra("url",message.url);
        intent.putExtra("cache_mode",0);
        intent.putExtra("refresh_mode",1);
        intent.putExtra("titleDrawableId",R.drawable.bg_message_title);

        // Only an unread message is changed, so opening a read one again sends no second request.
        // The flag is set locally and notifyDataSetChanged redraws the badge before the server
        // answers.
        if (!"Y".equals(message.readFlag))
        {
            message.readFlag="Y";
            notifyDataSetChanged();
            toSetReadedFlag(message.msgId);
        }
        mContext.startActivity(intent);
    }

    private void toSetReadedFlag(String msgId)
    {
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("msgId",msgId);
        WlbxGsonRequest<CommonBean<String>> readedRequest=new WlbxGsonRequest<>("saveMsgReadFlagInfo",requestParams,new TypeToken<CommonBean<String>>(){}.getType(),mReadedResopnse);
        WlbxApplication.getInstance().getmRequestQueue().add(readedRequest);
    }
}
