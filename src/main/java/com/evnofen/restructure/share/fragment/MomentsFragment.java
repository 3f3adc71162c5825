/*
 * Shows a banner above a list backed by UserMomentsAdapter, with pull-to-refresh wired to the
 * adapter, which also receives the SwipeRefreshLayout. The banner and list reload on every resume
 * and when an EventRefreshList naming exactly this class arrives. The banner uses IndexFragment's
 * request method with imgType 4. The floating button opens AddQuestionActivity, or login first for
 * logged-out users.
 */
package com.evnofen.restructure.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.Banner;
import com.evnofen.restructure.share.activity.AddQuestionActivity;
import com.evnofen.restructure.share.adapter.UserMomentsAdapter;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.bean.ResponseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 用户朋友圈
 */
public class MomentsFragment extends Fragment {
    /**
     * Built in init and called by every refresh path.
     */
    UserMomentsAdapter mAdapter;
    Banner mBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.frag_page_monents,null);
        init(root);
        return root;
    }

    private void init(View rootView){
        mBanner=rootView.findViewById(R.id.banner);
        final SwipeRefreshLayout refresh=rootView.findViewById(R.id.refresh);
        final RecyclerView rv=rootView.findViewById(R.id.list);
        // Registers eRefresh; onDestroyView unsubscribes.
        EventObserver.getInstance().subscribe(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter=new UserMomentsAdapter(getContext()));
        mAdapter.setRefresh(refresh);
        // Unlike ArticleFragment, the spinner is not started here before the first load.
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });

        rootView.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login instead of the question screen.
                if(!WlbxAccountManage.getInstance().isUserIsLogin()){
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getContext(), AddQuestionActivity.class));
            }
        });
    }

    /**
     * 请求头部baner
     */
    private void requestBanner(){
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        // Same method as IndexFragment, but with imgType "4" instead of "3".
        requestParams.put("imgType","4");

        WlbxGsonRequest<CommonBean<ResponseBanner>> bannerRequest=new WlbxGsonRequest<CommonBean<ResponseBanner>>(IndexFragment.METHOD_BANNER, requestParams, new TypeToken<CommonBean<ResponseBanner>>(){}.getType(), new WlbxGsonResponse<CommonBean<ResponseBanner>>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponseBanner> bannerCommonBean) {
                super.onResponse(bannerCommonBean);
                // Updates the banner only when the response succeeds, has a body and a non-empty
                // imgList; in any other case, server failure included, the previous images stay
                // and no message is shown.
                if(bannerCommonBean.getSuccess()&&bannerCommonBean.getObj()!=null&&bannerCommonBean.getObj().imgList!=null&&!bannerCommonBean.getObj().imgList.isEmpty()) {
                    // Unlike IndexFragment, there is no indicator count and no edit URL here; only
                    // the image URLs are passed on, in order.
                    List<String> list = new ArrayList<>();
                    for (ResponseBanner.BannerBean b : bannerCommonBean.getObj().imgList) {
                        list.add(b.imgUrl);
                    }
                    mBanner.setData(list);
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(bannerRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Auto-scroll is turned off when the view goes away.
        mBanner.setAutoScroll(false);
        EventObserver.getInstance().unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("MomentsFragment refresh");
        // Banner and list both reload every time the fragment resumes.
        requestBanner();
        mAdapter.refresh();
    }

    @Event
    public void eRefresh(EventRefreshList eventRefreshList){
        // Only an event carrying this fragment's exact class reloads the banner and list; a null
        // or other class is ignored.
        if(eventRefreshList.getmClass()==getClass()) {
            System.out.println("MomentsFragment refresh");
            requestBanner();
            mAdapter.refresh();
        }
    }
}
