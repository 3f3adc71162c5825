/*
 * Shows a refreshable visit-history list under a banner of images fetched from the server. init
 * connects the RecyclerView to a VisitHistoryAdapter and the SwipeRefreshLayout, hides the
 * layout's floating button, and subscribes to EventObserver. requestBanner queues a Volley request
 * and, on success, passes the image URLs to the Banner. It runs together with a list reload on
 * every resume and on an EventRefreshList aimed at this class. A pull-down reloads only the list.
 */
package com.evnofen.restructure.share.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.Banner;
import com.evnofen.restructure.share.adapter.VisitHistoryAdapter;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.bean.ResponseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的访问
 */
public class VisitHistoryFragment extends Fragment {
    /**
     * Assigned in init. onResume and eRefreshList use it only after the view exists.
     */
    VisitHistoryAdapter mAdapter;

    /**
     * Receives the image URL list only from a successful, non-empty banner response.
     */
    Banner mBanner;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a shared layout. The floating button in it is hidden in init because this page
        // gives it no action.
        View ret = inflater.inflate(R.layout.frag_page_monents,null);
        init(ret);
        return ret;
    }

    private void init(View root){
        SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout) root.findViewById(R.id.refresh);
        RecyclerView recyclerView=(RecyclerView) root.findViewById(R.id.list);
        mBanner = (Banner) root.findViewById(R.id.banner);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter=new VisitHistoryAdapter(getContext()));

        mAdapter.setRefresh(refreshLayout);
        // A pull-down reloads only the list. The banner is fetched again only on resume or on a
        // matching event.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        root.findViewById(R.id.fab).setVisibility(View.GONE);
        EventObserver.getInstance().subscribe(this);
    }

    /**
     * Sends the agent id and image type "5" as parameters and queues the request on the
     * application's Volley queue. The result arrives later, on the callback.
     */
    private void requestBanner() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("imgType", "5");
        WlbxGsonResponse<CommonBean<ResponseBanner>> callback = new WlbxGsonResponse<CommonBean<ResponseBanner>>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // The fragment may already be detached when the error arrives. Without this check,
                // getString would throw.
                if (getActivity() == null) return;
                N.showShort(getContext(), getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponseBanner> commonBean) {
                super.onResponse(commonBean);
                // The banner changes only when the call succeeded and returned a non-empty image
                // list. On failure or an empty list it keeps its previous images.
                if (commonBean.getSuccess() && commonBean.getObj() != null && commonBean.getObj().imgList != null && !commonBean.getObj().imgList.isEmpty()) {
                    List<String> adInfoBeens = new ArrayList<>();
                    // Only each entry's imgUrl is kept, in server order. For example, three
                    // entries give the banner a list of three URLs.
                    for (ResponseBanner.BannerBean bannerBean : commonBean.getObj().imgList) {
                        adInfoBeens.add(bannerBean.imgUrl);
                    }

                    mBanner.setData(adInfoBeens);
                }
            }
        };

        // The first argument names the server method. The TypeToken carries the generic
        // CommonBean<ResponseBanner> type so Gson can parse the response body.
        WlbxGsonRequest<CommonBean<ResponseBanner>> request = new WlbxGsonRequest<>("queryShareBannerInfo", requestParams, new TypeToken<CommonBean<ResponseBanner>>() {
        }.getType(), callback);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner and the list reload together each time the page returns to the foreground.
        requestBanner();
        mAdapter.refresh();
        System.out.println("VisitHistoryFragment refresh");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventObserver.getInstance().unsubscribe(this);
    }

    @Event
    public void eRefreshList(EventRefreshList eventRefreshList){
        // The classes are compared by reference, so only an event naming exactly
        // VisitHistoryFragment fetches the banner again and reloads the list.
        if(eventRefreshList.getmClass()==getClass()){
            requestBanner();
            mAdapter.refresh();
            System.out.println("VisitHistoryFragment refresh");
        }
    }
}
