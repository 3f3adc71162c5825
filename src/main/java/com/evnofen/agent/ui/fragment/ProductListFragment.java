/*
 * Shows a paged, filterable product list with pull-to-refresh and load-more. Filters arrive as
 * sticky EventBus FilterEvents, the search keyword comes from AppConfig on refresh, and every path
 * funnels into loadProducts, which requests 10 items per page. Each request takes a new sequence
 * number so only the latest response touches the adapter. A successful response replaces the list
 * on page 1 or appends otherwise, ends load-more when fewer than 10 items came back, and then
 * advances the page counter. loadData must run before refresh, load-more or filter reloads, since
 * it creates the adapter they all use.
 */
package com.evnofen.agent.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import config.AppConfig;
import session.LoginState;

import butterknife.BindView;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.ProductListBean;

import util.NavigationHelper;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.FilterEvent;

import adapters.ProductListAdapter;

import base.BaseFragment;

/**
 * <p>
 * Description:全部列表等
 */
public class ProductListFragment extends BaseFragment {


    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rv)
    RecyclerView rv;

    private ProductListAdapter adapter;
    /**
     * Holds only the page most recently parsed; the adapter keeps the accumulated rows.
     */
    List<ProductListBean.DataDTO.ListDTO> dataList;


    //筛选条件
    private String isOnline;
    private String partnerId;
    private String suitableGroup;
    //列表参数
    private String productSubType = "", productName = "";
    /**
     * Next page to request, 1-based; it advances only after a successful response, so a failed
     * page is requested again.
     */
    private PageCounter pageCounter = new PageCounter();
    // Increases with every request. Only the response to the latest request is applied.
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void loadData() {
        // EventBus throws if the same subscriber registers twice, so a repeated loadData must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter must exist before the first request, because the response callbacks write
        // into it.
        initProductList();
        loadProducts(pageCounter.page, productSubType, isOnline, partnerId, suitableGroup, productName);
    }

    private void initProductList() {
        adapter = new ProductListAdapter(context);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh takes the global search keyword and overwrites any product name set by
                // the last FilterEvent.
                productName = AppConfig.searchKeyword;
                pageCounter.reset();
                loadProducts(pageCounter.page, productSubType, isOnline, partnerId, suitableGroup, productName);
                // Load-more stays off while page 1 reloads; both the success path and
                // endLoadWithFailure switch it back on.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                if (LoginState.isLoggedIn()) {
                    // The position indexes the adapter's current data, so it matches the row the
                    // user tapped.
                    ProductListBean.DataDTO.ListDTO listDTO = adapter.getData().get(i);
                    AppLogger.log(JSON.toJSONString(listDTO));
                    NavigationHelper.openProduct(listDTO, getActivity());
                } else {
                    NavigationHelper.toLogin(getActivity());
                }
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ProductListBean.DataDTO.ListDTO listDTO = adapter.getData().get(i);
                switch (view.getId()) {
                    // The post button on a row behaves like tapping the row itself: open the
                    // product when logged in, otherwise go to login.
                    case R.id.tvPostProduct:
                        if (LoginState.isLoggedIn()) {
                            AppLogger.log(JSON.toJSONString(listDTO));
                            NavigationHelper.openProduct(listDTO, getActivity());
                        } else {
                            NavigationHelper.toLogin(getActivity());
                        }
                        break;
                }

            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageCounter.page was already advanced by the last success, so after a full first
                // page this asks for page 2.
                loadProducts(pageCounter.page, productSubType, isOnline, partnerId, suitableGroup, productName);
            }
        });


    }

    @Override
    public void onFirstVisible() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in loadData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收筛选条件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(FilterEvent event) {
        isOnline = event.getIsOnline();
        partnerId = event.getPartnerId();
        productName = event.getProductName();
        productSubType = event.getProductSubType();
        AppLogger.log("isOnline---" + isOnline + "\npartnerId---" + partnerId + "\nproductName---" + productName + "\nproductSubType---" + productSubType);
        // This empties only the last fetched page; the rows shown are replaced once the page-1
        // response arrives.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        // Page 1 makes the next successful response replace the list instead of appending to it.
        pageCounter.reset();
        // Delivered while loadData registers, before the list exists: loadData's own first request
        // then runs with these filters.
        if (adapter != null) {
            loadProducts(pageCounter.page, productSubType, isOnline, partnerId, suitableGroup, productName);
        }
    }



    /**
     * 产品列表
     */
    public void loadProducts(int curPage, String productSubType, String isOnline, String partnerId, String suitableGroup, String productName) {
        // Example: a load-more takes seq 2, then a pull-to-refresh takes seq 3 before it returns;
        // when the seq 2 response arrives, 2 != 3, so it is dropped without advancing the page.
        final int seq = ++requestSeq;
        if (swipeLayout != null) {
            // The spinner is stopped again in either the success branch or endLoadWithFailure.
            swipeLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("curPage", String.valueOf(curPage));
        // Page size 10; the end-of-data test below compares against the same number.
        params.put("length", String.valueOf(10));
        // TextUtils.isEmpty treats null and "" alike, so an unset filter is left out of the
        // request rather than sent empty.
        if (!TextUtils.isEmpty(isOnline)) {
            params.put("isOnline", isOnline);
        }
        if (!TextUtils.isEmpty(partnerId)) {
            params.put("partnerId", partnerId);
        }
        if (!TextUtils.isEmpty(productSubType)) {
            params.put("productSubType", productSubType);
        }
        if (!TextUtils.isEmpty(suitableGroup)) {
            params.put("suitableGroup", suitableGroup);
        }

        if (!TextUtils.isEmpty(productName)) {
            params.put("productName", productName);
        }
        AppLogger.log("传参------" + JSON.toJSONString(params));
        ApiClient.instance
                .create(ApiService.class)
                .getProductList(params)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log(e.getMessage());
                        // A stale failure is only logged; it must not reset the footer of the
                        // newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        endLoadWithFailure();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // 获取到数据解析并更新data———
                        AppLogger.log(result);
                        if (seq != requestSeq) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(result);
                        //获取状态码，1000为成功，同时获取得到msg
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // Success is the string "1000"; a missing code reads as null and falls to
                        // the error branch.
                        if ("1000".equals(code)) {
                            ProductListBean productListBean = JSON.parseObject(result, ProductListBean.class);
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            dataList = productListBean.getData().getList();
                            // A null list is treated as an empty page so the size checks below can
                            // run.
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            // An empty page shows the empty-product layout; on later pages the
                            // adapter already has rows, so the layout only shows when the list is
                            // empty.
                            if (dataList  == null || dataList .size() <= 0) {
                                adapter.setEmptyView(R.layout.empty_product);
                            }
                            // The page is read at response time: 1 right after a reset, so the new
                            // rows replace the old ones.
                            if (pageCounter.isFirstPage()) {
                                adapter.setList(dataList);
                            } else {
                                adapter.addData(dataList);
                            }

                            // Example: 10 items means there may be more, so load-more completes
                            // and stays available; 4 items marks the end and the footer stops
                            // loading.
                            if (dataList .size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Only here does the page advance, after the rows are in the adapter.
                            pageCounter.nextPage();
                        } else {
                            // The server's msg is shown, then the same cleanup as a network error
                            // runs.
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            endLoadWithFailure();
                        }
                    }
                });

    }


    /**
     * Common failure path: stops the spinner, re-enables load-more that a refresh turned off, and
     * marks the load-more footer as failed.
     */
    private void endLoadWithFailure() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }


    /**
     * One-based page counter shared by refresh, load-more and filter reloads.
     */
    static class PageCounter {
        int page = 1;

        boolean isFirstPage() {
            return page == 1;
        }

        void nextPage() {
            page++;
        }

        void reset() {
            page = 1;
        }
    }


}
