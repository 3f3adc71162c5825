/*
 * Feeds a paged RecyclerView of the user's shared articles from queryArticleShareList, with the
 * same request, translate and pageNo handling as UserMomentsAdapter. Each row shows the article
 * title, share time and destination, read count and a horizontal strip of reader avatars. Tapping
 * a row opens the article's detail URL in WebViewActivity.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.commom.BindingAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.bean.ResponseMomentsVisitHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VisitHistoryAdapter extends BindingAdapterForRecycler<ResponseMomentsVisitHistory.MomentsVisitHistory,CommonBean<ResponseMomentsVisitHistory>> {
    public static final String METHOD_VISIT_HISTORY="queryArticleShareList";

    public VisitHistoryAdapter(Context context) {
        super(context, R.layout.item_page_article_visited,false);
    }

    @Override
    protected BindingAdapter.RequestBean generateRequestBean() {
        RequestParams params=new RequestParams();
        BindingAdapter.RequestBean requestBean=new BindingAdapter.RequestBean();
        params.put("pageNo",1);
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        requestBean.params=params;
        requestBean.method=METHOD_VISIT_HISTORY;
        requestBean.type=(new TypeToken<CommonBean<ResponseMomentsVisitHistory>>() {}).getType();
        return requestBean;
    }

    @Override
    protected void binding(int position, final ResponseMomentsVisitHistory.MomentsVisitHistory FamilyProblemRecommend, CommonViewHolder commonViewHolder) {
        RecyclerView visitorsAvatar=(RecyclerView) commonViewHolder.getView(R.id.visitorsAvatar);
        commonViewHolder.setText(R.id.title,FamilyProblemRecommend.articleTitle);
        commonViewHolder.setText(R.id.time, String.format(Locale.getDefault(), "时间:%s",FamilyProblemRecommend.shareDate));
        commonViewHolder.setText(R.id.shareToWhere,String.format(Locale.getDefault(),"分享到:%s",FamilyProblemRecommend.shareWhere));
        commonViewHolder.setText(R.id.visitCount,String.format(Locale.getDefault(),"%s人看过",FamilyProblemRecommend.readCount));
        Glide.with(mContext).load(FamilyProblemRecommend.articleImgUrl).into((ImageView) commonViewHolder.getView(R.id.avatar));
        // The avatar strip's adapter is reused, not rebuilt on each bind. The code takes the one
        // already attached, then one kept in the view's tag, and only then creates a new one,
        // which it stores in the tag.
        HorizonAvatarAdapter adapter=(HorizonAvatarAdapter)visitorsAvatar.getAdapter();
        if (adapter==null){
            // The horizontal layout manager is set only when no adapter is attached yet, as on
            // this view's first bind. After that, setAdapter below leaves one attached.
            visitorsAvatar.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
            adapter=(HorizonAvatarAdapter)visitorsAvatar.getTag();
        }
        if (adapter==null){
            adapter=new HorizonAvatarAdapter(mContext,new ArrayList<ResponseMomentsVisitHistory.VisitorAvatar>());
            visitorsAvatar.setTag(adapter);
        }
        // The current article's readImgurl is handed to the strip on each bind, before the adapter
        // is attached again.
        adapter.setData(FamilyProblemRecommend.readImgurl);
        visitorsAvatar.setAdapter(adapter);

        commonViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, WebViewActivity.class);
                // The title bar drawable, the title and the URL are the only extras
                // WebViewActivity gets from this row.
                intent.putExtra("titleDrawableId",R.drawable.titlebar);
                intent.putExtra("webTitle",FamilyProblemRecommend.articleTitle);
                intent.putExtra("url",FamilyProblemRecommend.detailUrl);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected List<ResponseMomentsVisitHistory.MomentsVisitHistory> translate(CommonBean<ResponseMomentsVisitHistory> commonBean) {
        // Returns null on a failed call or a missing payload. Otherwise it returns shareList as
        // parsed.
        if (commonBean.getSuccess()&&commonBean.getObj()!=null){
            return commonBean.getObj().shareList;
        }
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<ResponseMomentsVisitHistory>> request) {
        // A refresh goes back to page 1.
        request.getRequestParams().put("pageNo",1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<ResponseMomentsVisitHistory>> request) {
        int no=1;
        try {
            // The next page is the stored pageNo plus one, so 2 becomes 3. A value that doesn't
            // parse as an int leaves no at 1.
            no=Integer.parseInt(request.getRequestParams().getUrlParams().get("pageNo").toString())+1;
        }catch (NumberFormatException e){

        }
        request.getRequestParams().put("pageNo",no);
    }
}
