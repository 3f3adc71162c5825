/*
 * Lists platform messages page by page through the BindingAdapterForRecycler base with the
 * queryPlatformMsgList method. The first request carries the agent id and pageNo 1. translate
 * extracts platformMsgList, onRefresh resets pageNo to 1, and onMore advances it by one. Rows
 * reuse the article layout and forward taps to the listener set through setOnItemClickListener;
 * there is no delete action.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.commom.BindingAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.bean.ResponsePlatformInfo;

import java.util.List;
import java.util.Locale;

public class PlatformInfoAdapter extends BindingAdapterForRecycler<ResponsePlatformInfo.PlatformInfo, CommonBean<ResponsePlatformInfo>> {
    public static final String METHOD_PLATFORM_INFO_LIST = "queryPlatformMsgList";
    /**
     * Optional row-tap listener. It is always called with a null parent and an id of 0.
     */
    private AdapterView.OnItemClickListener mListener;

    public PlatformInfoAdapter(Context context) {
        // Shares item_article with ArticleAdapter, so the same text and image ids are bound here.
        super(context, R.layout.item_article, false);
    }

    @Override
    protected BindingAdapter.RequestBean generateRequestBean() {
        RequestParams params = new RequestParams();
        BindingAdapter.RequestBean bean = new BindingAdapter.RequestBean();
        params.put("pageNo", 1);
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        bean.params = params;
        bean.type = new TypeToken<CommonBean<ResponsePlatformInfo>>() {
        }.getType();
        bean.method = METHOD_PLATFORM_INFO_LIST;
        return bean;
    }

    @Override
    protected void binding(final int position, ResponsePlatformInfo.PlatformInfo data, CommonViewHolder holder) {
        holder.setText(com.gxz.R.id.time, String.format(Locale.getDefault(), "%s\t %s", data.agentName,data.sendDate));
        holder.setText(R.id.lookCount, String.format(Locale.getDefault(), "%s浏览", data.readCount));
        holder.setText(R.id.shareCount, String.format(Locale.getDefault(), "%s分享", data.shareCount));
        holder.setText(com.gxz.R.id.title, data.title);
        Glide.with(mContext).load(data.agentImg).into((ImageView) holder.getView(R.id.avatar));
        Glide.with(mContext).load(data.titleImg).into((ImageView) holder.getView(R.id.cover));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The tapped view v is passed on, and it is the row's convert view because
                    // that is where this listener is attached.
                    mListener.onItemClick(null, v, position, 0);
                }
            }
        });
    }

    @Override
    protected List<ResponsePlatformInfo.PlatformInfo> translate(CommonBean<ResponsePlatformInfo> netBean) {
        // Returns null when the call failed or obj is missing. Unlike ArticleAdapter, it does not
        // print the server message.
        if (netBean.getSuccess() && netBean.getObj() != null)
            return netBean.getObj().platformMsgList;
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<ResponsePlatformInfo>> request) {
        request.getRequestParams().put("pageNo", 1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<ResponsePlatformInfo>> request) {
        int pageNo = 1;
        try {
            // The stored page is parsed and incremented, so pageNo 4 becomes 5. A non-numeric
            // stored value leaves pageNo at 1.
            pageNo = 1 + Integer.parseInt(request.getRequestParams().getUrlParams().get("pageNo").toString());
        } catch (NumberFormatException e) {
        }
        request.getRequestParams().put("pageNo", pageNo);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
