/*
 * Lists shared articles page by page, using the BindingAdapterForRecycler base with the
 * queryShareArticleList method. generateRequestBean builds the first request with the agent id and
 * pageNo 1. translate pulls the article list out of each parsed response. onRefresh and onMore
 * rewrite pageNo on that same request before it is sent again. binding fills each row and wires
 * two actions: a row tap goes to the listener given to setOnItemClickListener, and the delete
 * button asks for confirmation, sends deleteShareInfo and reloads the list on success.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.commom.BindingAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.bean.ResponseArticleList;

import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends BindingAdapterForRecycler<ResponseArticleList.Article, CommonBean<ResponseArticleList>> {
    public static final String METHOD_LATEST_ARTICLE = "queryShareArticleList";
    /**
     * Receives row taps. It may stay null, and then taps do nothing. It is always called with a
     * null parent and an id of 0.
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    public ArticleAdapter(Context context) {
        // The row layout item_article is also used by PlatformInfoAdapter, so both bind the same
        // view ids.
        super(context, R.layout.item_article, false);
    }

    @Override
    protected BindingAdapter.RequestBean generateRequestBean() {
        BindingAdapter.RequestBean bean = new BindingAdapter.RequestBean();
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("pageNo", 1);
        bean.params = params;
        bean.method = METHOD_LATEST_ARTICLE;
        // The anonymous TypeToken subclass keeps the full generic type
        // CommonBean<ResponseArticleList> at runtime, so Gson can parse the nested article list.
        bean.type = new TypeToken<CommonBean<ResponseArticleList>>() {
        }.getType();
        return bean;
    }

    @Override
    protected void binding(final int position, final ResponseArticleList.Article data, final CommonViewHolder holder) {
        holder.setText(com.gxz.R.id.time, String.format(Locale.getDefault(), "%s\t%s",data.agentName,data.sendDate));
        holder.setText(R.id.lookCount, String.format(Locale.getDefault(), "%s浏览", data.readCount));
        holder.setText(R.id.shareCount, String.format(Locale.getDefault(), "%s分享", data.shareCount));
        holder.setText(com.gxz.R.id.title,data.articleTitle);
        Glide.with(mContext).load(data.agentImgUrl).into((ImageView) holder.getView(R.id.avatar));
        Glide.with(mContext).load(data.titleImg).into((ImageView) holder.getView(R.id.cover));
        // Only a deleteFlag of exactly "Y" shows the delete button; any other value, null
        // included, hides it. Rows are recycled, so visibility has to be set again on every bind.
        holder.getView(R.id.delete).setVisibility("Y".equals(data.deleteFlag)?View.VISIBLE:View.GONE);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, holder.getConvertView(), position, 0);
                }
            }
        });
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to AppCompatActivity means this adapter must be built with an activity
                // context. An application context would throw ClassCastException here.
                FastDialog.showMessageDialog("确定删除吗？",true).show(((AppCompatActivity) mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
                        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
                        params.put("businessNo",data.shareArticleInfoId);
                        // Articles are deleted with businessType "01" and their
                        // shareArticleInfoId. PosterAdapter calls the same deleteShareInfo method
                        // with "02" and a poster id.
                        params.put("businessType","01");
                        WlbxGsonRequest request = new WlbxGsonRequest<>("deleteShareInfo",params,new TypeToken<CommonBean>(){}.getType(),new WlbxGsonResponse<CommonBean>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                N.showShort(mContext,mContext.getString(R.string.err_net));
                            }

                            @Override
                            public void onResponse(CommonBean response) {
                                super.onResponse(response);
                                if (response.getSuccess()){
                                    // On success the whole list is fetched again rather than only
                                    // this row being removed.
                                    refresh();
                                }else N.showShort(mContext,response.getMsg());
                            }
                        });
                        WlbxApplication.getInstance().getmRequestQueue().add(request);
                    }
                });
            }
        });
    }

    @Override
    protected List<ResponseArticleList.Article> translate(CommonBean<ResponseArticleList> netBean) {
        // A failed response, or one without obj, prints the server message and returns null
        // instead of a list.
        if (netBean.getSuccess() && netBean.getObj() != null) {
            return netBean.getObj().articleList;
        } else System.out.println(netBean.getMsg());

        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<ResponseArticleList>> request) {
        request.getRequestParams().put("pageNo", 1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<ResponseArticleList>> request) {
        // Reads the page number of the previous request and stores the next one, so after page 2
        // the next load asks for page 3. A non-numeric value falls back to page 1.
        Object pageNo = request.getRequestParams().getUrlParams().get("pageNo");
        int page = 1;
        try {
            page = 1 + Integer.parseInt(pageNo.toString());
        } catch (NumberFormatException e) {
        }
        request.getRequestParams().put("pageNo", page);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
