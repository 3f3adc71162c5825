/*
 * Shows a product list filtered by a horizontal row of sub-type chips and by a group passed in the
 * fragment arguments, with pull-to-refresh and load-more of 10 items per page. loadData builds
 * both lists and then starts the sub-type request and page 1 of the product request side by side.
 * Selecting or clearing a chip resets paging and reloads, and a sequence number lets only the
 * newest product response update the adapter. On each resume while logged in, the agent's profile
 * is fetched and cached together with tokens already in the cache.
 */
package com.evnofen.agent.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import network.ResponseCallback;
import network.ApiClient;
import network.ApiService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.AgentBean;
import com.evnofen.agent.bean.ProductListBean;
import com.evnofen.agent.bean.ProductSubType;

import util.NavigationHelper;
import util.CacheUtils;

import logging.AppLogger;

import session.LoginState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.ProductListAdapter;
import adapters.SubTypeAdapter;

import base.BaseFragment;

public class SubProductListFragment extends BaseFragment {


    @BindView(R.id.rvType)
    RecyclerView rvType;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ProductListAdapter adapter;
    List<ProductListBean.DataDTO.ListDTO> dataList;


    //列表参数
    private String productSubType, suitableGroup;
    /**
     * Next product page to request, 1-based; it moves forward only after a successful response.
     */
    private PageCounter pageCounter = new PageCounter();
    // Only the response to the latest product request is applied.
    private int productRequestSeq;


    private SubTypeAdapter typeAdapter;
    /**
     * Replaced by the sub-type response and passed to typeAdapter.setList, so a chip's click
     * position indexes this list directly.
     */
    private List<ProductSubType.DataDTO> subTypes = new ArrayList<>();
    /**
     * Filled in the same order as subTypeCodes, so equal indexes describe the same sub-type.
     */
    private List<String> subTypeNames = new ArrayList<>();
    private List<String> subTypeCodes = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_sub_type;
    }

    @Override
    public void onFirstVisible() {

    }


    private void initProductList() {
        adapter = new ProductListAdapter(context);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response replaces the rows instead of appending.
                pageCounter.reset();
                loadProducts(pageCounter.page, productSubType, suitableGroup);
                // Blocks load-more while page 1 reloads. It is turned back on when the response
                // arrives.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                if (LoginState.isLoggedIn()) {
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
                // Here the post button only shows the product name in a toast instead of opening
                // the product.
                ProductListBean.DataDTO.ListDTO listDTO = adapter.getData().get(i);
                switch (view.getId()) {
                    case R.id.tvPostProduct:
                        Toast.makeText(getActivity(), listDTO.getProductName(), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts(pageCounter.page, productSubType, suitableGroup);
            }
        });


    }


    private void initTypeList() {
        typeAdapter = new SubTypeAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvType.setLayoutManager(manager);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setAnimationEnable(true);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Tapping the selected chip clears every selection and drops the sub-type filter.
                if (subTypes.get(i).isSelected()) {
                    for (ProductSubType.DataDTO subType : subTypes) {
                        subType.setSelected(false);
                    }
                    subTypes.get(i).setSelected(false);
                    typeAdapter.notifyDataSetChanged();
                    // "" means no filter: loadProducts skips it because TextUtils.isEmpty is true.
                    productSubType = "";
                } else {
                    // Clearing all first keeps at most one chip selected.
                    for (ProductSubType.DataDTO subType : subTypes) {
                        subType.setSelected(false);
                    }
                    subTypes.get(i).setSelected(true);
                    typeAdapter.notifyDataSetChanged();
                    // The chip's code becomes the filter for this and every later page request.
                    productSubType = subTypes.get(i).getProductSubType();
                }
                // A filter change starts again from page 1; the seq check drops any older
                // in-flight response.
                pageCounter.reset();
                loadProducts(pageCounter.page, productSubType, suitableGroup);
                // Load-more stays off until the page-1 response turns it back on.
                adapter.getLoadMoreModule().setEnableLoadMore(false);


            }
        });


    }


    /**
     * Builds an AgentBean from the response's data object plus the Access-Token and Public-Key
     * values already cached ("" if absent), and caches it under "USER_INFO" / "agent".
     */
    private void saveAgentInfo(JSONObject jsonObject) {
        // data is read as a string and parsed again into its own JSONObject.
        JSONObject dataSection = JSON.parseObject(jsonObject.getString("data"));
        String userName = dataSection.getString("name");
        String userCode = dataSection.getString("workNo");
        String userImage = dataSection.getString("image");
        String pwd = dataSection.getString("loginPwdFlag");
        String mobile = dataSection.getString("mobile");
        AgentBean userInfo = new AgentBean();
        userInfo.setAccessToken((String) CacheUtils.get("Access-Token", ""));
        userInfo.setPublicKey((String) CacheUtils.get("Public-Key", ""));
        userInfo.setName(userName);
        userInfo.setWorkNo(userCode);
        userInfo.setImage(userImage);
        userInfo.setLoginPwdFlag(pwd);
        userInfo.setMobile(mobile);
        CacheUtils.putObject("USER_INFO", "agent", userInfo);
    }

    @Override
    public void loadData() {
        Bundle args = getArguments();
        if (args != null) {
            // The group from the arguments stays fixed for this fragment and is sent with every
            // product request.
            suitableGroup = args.getString("key_group");
        }
        // Both adapters must exist before the requests below, since their callbacks fill them.
        initTypeList();
        initProductList();
        //获取产品子分类
        loadSubTypes();
        loadProducts(pageCounter.page, productSubType, suitableGroup);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cached agent profile is refreshed each time the fragment
        // returns while logged in.
        if (LoginState.isLoggedIn()) {
            fetchAgentInfo();
        }
    }

    /**
     * 获取用户详情
     */
    public void fetchAgentInfo() {
        ApiClient.instance
                .create(ApiService.class)
                .getAgentInfo()
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log(e.getMessage());
                        Toast.makeText(context, "获取代理人信息失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // 获取到数据解析并更新data———
                        AppLogger.log(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        //获取状态码，1000为成功，同时获取得到msg
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // Only a "1000" code saves the profile; other codes show the server
                        // message and leave the cache unchanged.
                        if ("1000".equals(code)) {
                            //保存用户信息到相关缓存
                            saveAgentInfo(jsonObject);
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 产品列表
     */
    public void loadProducts(int curPage, String productSubType, String suitableGroup) {
        Map<String, String> params = new HashMap<>();
        params.put("curPage", String.valueOf(curPage));
        params.put("length", String.valueOf(10));
        // Sent with every request from this fragment, unlike the other filters, which are omitted
        // when empty.
        params.put("isWanliPrefer", "Y");
        if (!TextUtils.isEmpty(productSubType)) {
            params.put("productSubType", productSubType);
        }
        if (!TextUtils.isEmpty(suitableGroup)) {
            params.put("suitableGroup", suitableGroup);
        }
        AppLogger.log("臻选请求的参数---" + JSON.toJSONString(params));
        // Each call takes a new number; a callback whose number is no longer the latest does
        // nothing.
        final int seq = ++productRequestSeq;
        ApiClient.instance
                .create(ApiService.class)
                .getProductList(params)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log(e.getMessage());
                        // A stale failure is only logged, so it cannot mark the newer request's
                        // footer as failed or show a toast.
                        if (seq != productRequestSeq) {
                            return;
                        }
                        onProductLoadFailed();
                        Toast.makeText(context, "获取产品列表失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Checked before parsing, so a stale response is never parsed at all.
                        if (seq != productRequestSeq) {
                            return;
                        }
                        // 获取到数据解析并更新data———
                        JSONObject jsonObject = JSON.parseObject(result);
                        //获取状态码，1000为成功，同时获取得到msg
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if ("1000".equals(code)) {
                            ProductListBean productListBean = JSON.parseObject(result, ProductListBean.class);
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            dataList = productListBean.getData().getList();
                            // A null list counts as an empty page, which shows the empty layout
                            // and ends load-more.
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            if (dataList .size() <= 0) {
                                adapter.setEmptyView(R.layout.empty_product);
                            }
                            // The page at response time decides: page 1 replaces the rows, any
                            // later page appends.
                            if (pageCounter.isFirstPage()) {
                                adapter.setList(dataList);
                            } else {
                                adapter.addData(dataList);
                            }

                            // Example: 10 rows leave load-more open for page 2; 7 rows end it.
                            if (dataList .size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advancing after a success means the next load-more asks for the
                            // following page; after a failure the same page is retried.
                            pageCounter.nextPage();
                        } else {
                            onProductLoadFailed();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Shared failure cleanup: stops the spinner, re-enables load-more and shows the failed state
     * on the load-more footer.
     */
    private void onProductLoadFailed() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * 产品子分类集合
     */
    public void loadSubTypes() {
        Map<String, String> params = new HashMap<>();
        // Both query values are empty strings, so the request carries no sub-type restriction.
        params.put("productSubType", "");
        params.put("productSubTypeName", "");
        ApiClient.instance
                .create(ApiService.class)
                .getProductSubTypes(params)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log(e.getMessage());
                        Toast.makeText(context, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // 获取到数据解析并更新data———
                        JSONObject jsonObject = JSON.parseObject(result);
                        //获取状态码，1000为成功，同时获取得到msg
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if ("1000".equals(code)) {
                            ProductSubType types = JSON.parseObject(result, ProductSubType.class);
                            // The response list replaces subTypes, keeping it in step with what
                            // the chip adapter shows.
                            subTypes = types.getData();
                            for (ProductSubType.DataDTO item : subTypes) {
                                // Names and codes are appended to the existing lists, not
                                // replacing them.
                                subTypeNames.add(item.getProductSubTypeName());
                                subTypeCodes.add(item.getProductSubType());
                            }
                            typeAdapter.setList(subTypes);
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * One-based page counter used by refresh, chip changes and load-more.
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
