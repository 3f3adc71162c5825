/*
 * Shows a paged, pull-to-refresh list of billboard entries fetched ten at a time. initView sets
 * the title, wires the list through initViews and requests page 1. loadData posts curPage and
 * length to getBillboardList, and its callback replaces or appends adapter data, decides whether
 * more pages exist and advances the shared Paging counter. Pull-to-refresh resets that counter to
 * 1, and load-more asks for whatever page the counter holds, so the counter moves forward only
 * after a current, successful response. Tapping a row opens an image preview for that entry.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.BillboardListBean;

import util.NavigationHelper;

import logging.AppLogger;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import adapters.BillboardAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillboardActivity extends BaseActivity {

    /**
     * Holds only the list from the most recent successful response; earlier pages live in the
     * adapter.
     */
    List<BillboardListBean.DataDTO.ListDTO> billboardList;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    BillboardAdapter adapter;
    private int totalPages=1;
    private Paging mPaging = new Paging();

    // Tracks the page to request next.
    static class Paging {
        /**
         * One-based and moved only by next() after a page is applied, so a failed request leaves
         * it unchanged and the same page is asked for again.
         */
        int nowPage = 1;

        boolean firstPage() {
            return nowPage==1;
        }

        void next() {
            nowPage++;
        }

        void reset() {
            nowPage = 1;
        }

    }

    private void initViews() {

        adapter=new BillboardAdapter();

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.R(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPaging.reset();
                // Reset comes before loadData so page 1 is requested, and any reply still in
                // flight for an older page then fails the curPage check in onSuccess.
                loadData(mPaging.nowPage);
                // Load-more is switched off while refreshing so it cannot request a page during
                // the reset. It is switched back on by the next response or error.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the activity's adapter field, not the callback's adapter parameter that
                // shadows it; the entry at the tapped position supplies the image to preview.
                NavigationHelper.previewImage(BillboardActivity.this.adapter.getData().get(position).getPreviewOrderImg(),BillboardActivity.this);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is read at call time, so this requests the page after the last one
                // applied.
                loadData(mPaging.nowPage);
            }
        });
    }


    @Override
    public void initView() {
        mTitleTV.setText("出单排行榜");
        initViews();
        loadData(mPaging.nowPage);

    }

    @OnClick({R.id.mBackIV})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackIV:
                finish();
                break;
        }
    }

    @Override
    public void initData() {

    }

    public void loadData(int curPage) {
        Map<String, String> map = new HashMap<>();
        // The page size of 10 is also assumed by the page-count division and the full-page check
        // below; all three must change together.
        map.put("curPage", String.valueOf(curPage));
        map.put("length", String.valueOf(10));
        AppLogger.log(JSON.toJSONString(map));

        ApiClient.INSTANCE.create(ApiService.class)
                .getBillboardList(JSON.toJSONString(map))
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log(e.getMessage());
                        loadFailed();
                    }

                    @Override
                    public void onSuccess(String response) {
                        AppLogger.log(response);
                        // Drops stale replies: page 3 is in flight, the user refreshes so nowPage
                        // becomes 1, and the page 3 reply arrives with curPage 3, which no longer
                        // matches.
                        if (curPage != mPaging.nowPage) {
                            return;
                        }
                        JSONObject json = JSON.parseObject(response);
                        String code = json.getString("code");
                        String msg = json.getString("msg");
                        if ("1000".equals(code)) {
                            // swipeLayout is set to null when the view bindings are released, so a
                            // reply landing after that skips the spinner.
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            BillboardListBean billboardListBean = JSON.parseObject(response, BillboardListBean.class);
                            billboardList = billboardListBean.getData().getList();
                            // Pages are count divided by 10, rounded up: a count of 23 gives 2.3,
                            // so 3 pages; a count of 20 gives exactly 2.
                            totalPages = (int) Math.ceil(Double.valueOf(billboardListBean.getData().getCount()) / 10);
                            if (billboardList==null||billboardList.size()<=0){
                                adapter.setEmptyView(R.layout.empty_layout);
                            }
                            // Checked before mPaging.next(), so only page 1 takes this branch and
                            // later pages are added to the end with addData.
                            if (mPaging.firstPage()) {
                                adapter.V(billboardList);
                            } else {
                                adapter.addData(billboardList);
                            }
                            // More pages are offered only when this page was full and is not the
                            // last: with a count of 23, page 2 returns 10 items and 2 is not 3, so
                            // loading continues, while page 3 returns 3 items and ends the list.
                            // With a count of 20, page 2 is full but equals totalPages, so it
                            // ends.
                            if (billboardList != null && billboardList.size() >= 10 && totalPages!=curPage) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                            mPaging.next();
                        } else {
                            Toast.makeText(BillboardActivity.this, msg, Toast.LENGTH_SHORT).show();
                            loadFailed();
                        }
                    }
                });
    }

    /**
     * Shared failure path for network errors and non-1000 codes: stops the spinner, re-enables the
     * load-more that a refresh switched off, and marks the load as failed without touching the
     * page counter.
     */
    private void loadFailed() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
}
