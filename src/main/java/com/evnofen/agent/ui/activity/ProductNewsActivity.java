/*
 * Lists product news in a RecyclerView, ten items per page, with pull-to-refresh and load-more.
 * Every load goes through loadNews, which records the current PageState.generation. reset, called
 * on refresh and on every onResume, raises the generation so replies to earlier requests are
 * dropped. A successful first page replaces the adapter data and later pages are appended. The
 * page number advances only after a success, and a reply with fewer than ten items ends load-more.
 * Tapping an item passes its fields to NavigationHelper.openDetail.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.ProductNewsBean;

import util.NavigationHelper;

import logging.AppLogger;

import adapters.NewsAdapter;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductNewsActivity extends BaseActivity {
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    List<ProductNewsBean.DataDTO.ListDTO> newsList;
    NewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_news;
    }

    @Override
    public void initView() {
        mTitleTV.setText("产品动态");
        initRecycler();
    }

    /**
     * page is the next 1-based page to request, and generation counts resets. Example: pages 1 and
     * 2 are loaded (page is 3) and a page-3 request is in flight when the user refreshes. page
     * becomes 1 and generation goes from 0 to 1, so the late page-3 reply, tagged 0, is ignored.
     */
    static class PageState {
        int page = 1;
        int generation = 0;

        boolean isFirstPage() {
            return page == 1;
        }

        void nextPage() {
            page++;
        }
        void reset(){
            page = 1;
            generation++;
        }
    }

    private PageState pageState = new PageState();

    private void initRecycler() {
        adapter = new NewsAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset comes before loadNews so the new request records the new generation.
                pageState.reset();
                loadNews(pageState.page);
                // Load-more stays off while the refresh runs. A successful reply turns it back on.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {

            ProductNewsBean.DataDTO.ListDTO item = adapter.getData().get(i);
            NavigationHelper.openDetail(item.getSendTime(),item.getReadFlag(),item.getId(),
                    item.getProductId(),item.getMessageTitle(),
                    item.getMessageContent(),item.getProductUrl(),this);
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore() {
                // Requests pageState.page, which nextPage moved forward after the last successful
                // reply.
                loadNews(pageState.page);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.mBackIV)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackIV://返回
                finish();
                break;
        }
    }

    public void loadNews(int page) {
        Map<String, String> param = new HashMap<>();
        param.put("curPage", String.valueOf(page));
        param.put("length", String.valueOf(10));
        AppLogger.log(JSON.toJSONString(param));
        ApiService expressReq = ApiClient.retrofit.create(ApiService.class);
        // Captured before sending, so each callback can tell whether a reset happened while it
        // waited.
        final int requestGeneration = pageState.generation;
        expressReq.getNewsList(JSON.toJSONString(param)).enqueue(new ResponseCallback() {

            @Override
            public void onSuccess(String body) {
                AppLogger.log(body);
                // A stale reply is dropped whole, leaving the list and the load-more state to the
                // newer request.
                if (requestGeneration != pageState.generation) {
                    return;
                }
                JSONObject object = JSON.parseObject(body);
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("1000".equals(code)) {
                    ProductNewsBean response = JSON.parseObject(body, ProductNewsBean.class);
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                    }
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                    newsList = response.getData().getList();
                    // A null list is turned into an empty one so the size checks below work. An
                    // empty reply also installs the empty-state layout.
                    if (newsList == null || newsList.size() <= 0) {
                        if (newsList == null) {
                            newsList = new ArrayList<>();
                        }
                        adapter.setEmptyView(R.layout.include_empty);
                    }
                    // page has not advanced yet, so this is still the page just requested.
                    if (pageState.isFirstPage()) {
                        adapter.setNewData(newsList);
                    } else {
                        adapter.addData(newsList);
                    }
                    // Ten matches the length sent. Example: 7 items call loadMoreEnd and no
                    // further page is asked for. Exactly 10 call loadMoreComplete, so one more
                    // request follows, even if that page turns out empty.
                    if (newsList.size() < 10) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    pageState.nextPage();
                } else {
                    // On a non-"1000" code the page is not advanced, so the next attempt asks for
                    // the same page again.
                    Toast.makeText(ProductNewsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                AppLogger.log(throwable.getMessage());
                if (requestGeneration != pageState.generation) {
                    return;
                }
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                // The page was not advanced, so load-more retries the same page.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // initView does not load any data. The list is filled here and reloaded from page one each
        // time the screen resumes.
        pageState.reset();
        loadNews(pageState.page);
    }

}
