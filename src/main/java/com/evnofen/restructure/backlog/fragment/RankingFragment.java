/*
 * Shows one ranking list, chosen by the type string given to getInstance, inside a pull-to-refresh
 * ListView built in code. The list is requested once in onViewCreated and again on every pull.
 * Each success adds the result to RankingAdapter and posts an EventRankingTips carrying the income
 * tip, and getTips returns the last tip kept.
 */
package com.evnofen.restructure.backlog.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.app.EventObserver;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.backlog.adapter.RankingAdapter;
import com.evnofen.restructure.backlog.model_bean.EventRankingTips;
import com.evnofen.restructure.backlog.model_bean.ResponseRanking;

public class RankingFragment extends Fragment {
    public static final String ARG_STR_TYPE="rankingType";
    public static final String METHOD_RANK="queryRankInfo";

    RankingAdapter mAdapter;
    SwipeRefreshLayout mRefresh;
    private String mTips;

    /**
     * The type is stored in the arguments bundle, so requestRanking can read it on every request,
     * including after the fragment is recreated.
     */
    public static RankingFragment getInstance(String type){
        Bundle args=new Bundle();
        args.putString(ARG_STR_TYPE,type);
        RankingFragment frag=new RankingFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefresh=new SwipeRefreshLayout(getContext());
        ListView lv=new ListView(getContext());
        mRefresh.addView(lv);
        lv.setBackgroundColor(Color.WHITE);
        lv.setAdapter(mAdapter =new RankingAdapter(getContext()));
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The spinner starts on because onViewCreated sends the first request right away; the
        // error path and onResponse turn it off.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRanking();
            }
        });
        return mRefresh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestRanking();
    }

    private void requestRanking(){
        RequestParams params=new RequestParams();
        // rankType comes straight from the argument; the caller is identified by agentId when
        // logged in, otherwise by machineCode.
        params.put("rankType",getArguments().getString(ARG_STR_TYPE));
        if(WlbxAccountManage.getInstance().isUserIsLogin())
            params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        else
            params.put("machineCode", Utils.getPhoneId(getContext()));
        WlbxGsonRequest request=new WlbxGsonRequest<>(METHOD_RANK, params, new TypeToken<CommonBean<ResponseRanking>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponseRanking>>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                // Returns early once the fragment is detached, so no toast is shown and the
                // spinner is left as it is.
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(CommonBean<ResponseRanking> data) {
                super.onResponse(data);
                mRefresh.setRefreshing(false);
                if(data.getSuccess()){
                    mAdapter.addData(data.getObj());
                    // The tip is dropped when the current user holds first place, so the event
                    // then carries null.
                    mTips=data.getObj().tipIncome;
                    if(iAmTheChampion(data))
                        mTips=null;
                    // The event index is 0 for type "01" and 1 for any other type; for example, a
                    // fragment created with "01" posts index 0 with its tip.
                    EventObserver.getInstance().sendEvent(new EventRankingTips(!"01".equals(getArguments().get(ARG_STR_TYPE))?1:0,mTips));
                }else{
                    N.showShort(getContext(),data.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private boolean iAmTheChampion(CommonBean<ResponseRanking> data){
        // A null or empty list gives false; otherwise only the first entry's agentId is compared
        // with the user's agentId.
        if(data.getObj().rankInfoList!=null&&!data.getObj().rankInfoList.isEmpty()){
            return data.getObj().rankInfoList.get(0).agentId.equals(WlbxAccountManage.getInstance().getUserAgentId());
        }
        return false;
    }

    /**
     * Returns the tip from the last successful response: null before one arrives, or when the user
     * ranks first.
     */
    public String getTips(){
        return mTips;
    }
}
