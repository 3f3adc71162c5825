/*
 * Loads team members page by page into a ListView. Each requestPage call sends one Volley request
 * with its own TeamResponse, which carries the requested page number. infos is the same list the
 * adapter reads, so responses change it in place and then call notifyDataSetChanged. page,
 * isLoading and hasMore are shared by the scroll listener, the refresh listener and the responses.
 * They make sure a load-more is sent only when no load is pending and the last page was not empty.
 * Counts are passed to the MCallBack set through setCallBack whenever a successful response
 * carries an obj.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.MyTeamAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.inter.MCallBack;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.MytemDetailInfo;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队的一页：参数 type "01"直接推荐 / "02"间接推荐，按页请求 myRecommendAgentList。
 * 下拉刷新回到第1页，滑到底部加载下一页，空页表示没有更多。
 * 每次成功返回都通过 MCallBack 回传 "直接推荐人数,间接推荐人数"。
 */
public class MyTeamFragment extends Fragment {
    private static final String METHOD_MY_TEAM = "myRecommendAgentList";
    private String type = "01";
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private MyTeamAdapter myTeamAdapter;
    /**
     * The adapter is given this exact list instance. It is only cleared and appended to, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<MytemDetailInfo> infos = new ArrayList<MytemDetailInfo>();
    private MCallBack mCallBack;
    /**
     * The last page that returned rows. The next scroll load asks for page + 1.
     */
    private int page = 1;
    /**
     * Set by every requestPage call and cleared by either callback.
     */
    private boolean isLoading = false;
    /**
     * Turned off by an empty or missing page and turned on again by any page-1 response, so a
     * pull-down can resume paging after the end was reached.
     */
    private boolean hasMore = true;

    public void setCallBack(MCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_team, container, false);
        Bundle bundle = getArguments();
        // Without a "type" argument the fragment keeps the default "01".
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getString("type");
        }
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_myTeam);
        listView = (ListView) rootView.findViewById(R.id.list_myTeam);
        listView.setDivider(new ColorDrawable(Color.rgb(237, 237, 237)));//设置分隔线
        listView.setDividerHeight(1);
        myTeamAdapter = new MyTeamAdapter(getActivity(), infos);
        listView.setAdapter(myTeamAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPage(1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行可见时加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !isLoading) {
                    // onScroll fires repeatedly while the last row is visible, so the isLoading
                    // and hasMore checks keep it to one request. For example, first 12 plus
                    // visible 8 equal a total of 20, so page + 1 is requested.
                    requestPage(page + 1);
                }
            }
        });
        // The spinner is switched on here because the first load is started in code, not by a
        // swipe.
        refreshLayout.setRefreshing(true);
        requestPage(1);
        return rootView;
    }

    private void requestPage(int pageNo) {
        // Page 1 is sent even while another request is pending, so a pull-down is never dropped. A
        // later page is skipped while any load is in flight.
        if (isLoading && pageNo != 1) return;
        isLoading = true;
        RequestParams params = new RequestParams();
        params.put("mobile", WlbxAccountManage.getInstance().getUserMobile());
        params.put("recommendType", type);
        params.put("pageNo", pageNo);
        Type t = new TypeToken<CommonBean<MyTeam>>() {
        }.getType();
        // A new TeamResponse per request keeps the page number, so each answer is applied to the
        // page it asked for.
        WlbxGsonRequest<CommonBean<MyTeam>> request = new WlbxGsonRequest<CommonBean<MyTeam>>(METHOD_MY_TEAM, params, t, new TeamResponse(pageNo));
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 记住请求的页码，成功后 page 才前进到该页
     */
    private class TeamResponse extends WlbxGsonResponse<CommonBean<MyTeam>> {
        private final int pageNo;

        TeamResponse(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public void onResponse(CommonBean<MyTeam> response) {
            super.onResponse(response);
            // The flag is cleared before the detach check, so a response that arrives after the
            // fragment left its activity does not block later loads.
            isLoading = false;
            if (getActivity() == null) return;
            refreshLayout.setRefreshing(false);
            // On a server failure, page, hasMore and the rows stay unchanged.
            if (!response.getSuccess()) {
                N.showShort(getActivity(), response.getMsg());
                return;
            }
            MyTeam team = response.getObj();
            // Page 1 starts over: the old rows are dropped before the new ones are added.
            if (pageNo == 1) {
                infos.clear();
                hasMore = true;
            }
            // An empty or missing list ends paging and leaves page unchanged. On page 1 this
            // leaves the list empty.
            if (team == null || team.referrerList == null || team.referrerList.isEmpty()) {
                hasMore = false;
            } else {
                page = pageNo;
                for (Referrer r : team.referrerList) {
                    infos.add(new MytemDetailInfo(r.name, r.regDate));
                }
            }
            // Counts missing from the response are sent as "0". For example, "3" and null give
            // "3,0". The callback also runs for an empty page, as long as obj was present.
            if (mCallBack != null && team != null) {
                mCallBack.callBack((team.directRecom == null ? "0" : team.directRecom) + ","
                        + (team.indirectRecom == null ? "0" : team.indirectRecom));
            }
            myTeamAdapter.notifyDataSetChanged();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // page is not advanced, so the next scroll to the bottom asks for the same page again.
            isLoading = false;
            if (getActivity() == null) return;
            refreshLayout.setRefreshing(false);
            N.showShort(getActivity(), "网络错误");
        }
    }

    /**
     * myRecommendAgentList 的 obj：两个人数和本页名单
     */
    private static class MyTeam {
        /**
         * Gson fills these by field name from the response obj.
         */
        String directRecom;
        String indirectRecom;
        List<Referrer> referrerList;
    }

    private static class Referrer {
        String name;
        String regDate;
    }
}
