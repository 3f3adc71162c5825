/*
 * Shows the products for the order type passed in the intent, with a carousel fragment above the
 * list, and pages through queryProductList results. onCreate builds the views and sends page 1.
 * onRefresh and onLoadMore send later pages through productRequest, and the single productResponse
 * callback uses isLoadMore to decide whether a page replaces the adapter's rows or extends them.
 * currentPage and isLoadMore are the state these methods share: onLoadMore sets isLoadMore, and
 * every response or error clears it. Tapping a row opens the web entry page for that product, in
 * some cases only after a confirmation dialog.
 */
package com.evnofen.agent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.ProductAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.fragment.HomeCarouselfragment;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.ProductBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.pull.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：MainActivity 的第 0、1 个标签页，intent 的 "orderType" 区分 "01" 预约 与 "02" 投保。
 * 上方是顶图轮播，下方是该类型的产品列表（queryProductList，productType = orderType，分页）。
 */
public class HomeActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

    public static final String METHOD_PRODUCT = "queryProductList";
    private String orderType;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private ProductAdapter adapter;
    /**
     * 已显示的最后一页；加载更多请求 currentPage + 1，服务器返回更大的 pageNo 时才前进
     */
    private int currentPage = 1;
    /**
     * True only while a load-more request is pending. It stops onLoadMore from sending a second
     * one and tells productResponse to append rather than replace.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // orderType is used both for the title and as productType in every request. Any value
        // other than "02" gets the reservation title.
        orderType = getIntent().getStringExtra("orderType");
        ((TextView) findViewById(R.id.tv_homeActivity_title)).setText("02".equals(orderType) ? "产品投保" : "产品预约");

        // On recreation the fragment manager restores the carousel itself, so it is added only on
        // a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            HomeCarouselfragment carousel = new HomeCarouselfragment();
            Bundle args = new Bundle();
            args.putString(HomeCarouselfragment.HOME_TYPE, orderType);
            carousel.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_homeActivity_carousel, carousel).commit();
        }

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_homeActivity);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) findViewById(R.id.lv_homeActivity_product);
        listView.setDivider(new ColorDrawable(Color.rgb(237, 237, 237)));
        listView.setDividerHeight(1);
        adapter = new ProductAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter.getItem can return null here, and a null row is ignored.
                final ProductBean p = (ProductBean) adapter.getItem(position);
                if (p == null) return;
                // 与 PolicyProductActivity 相同：微信渠道只提示；"N" 产品先确认再进入投保页
                if ("WX".equals(p.getSalesChannels())) {
                    N.showShort(HomeActivity.this, getString(R.string.weChatInsured));
                    return;
                }
                // Only an exact "N" shows the dialog first, and the dialog's button then calls
                // toProductDetail with the same product.
                if ("N".equals(p.getIsWorker())) {
                    FastDialog.showMessageDialog(getString(R.string.promotionEnd), true)
                            .show(getSupportFragmentManager(), (dialog, which) -> toProductDetail(p));
                } else {
                    toProductDetail(p);
                }
            }
        });

        // The waiting dialog is shown only for this first load and is dismissed in both callbacks.
        showWaitingDialog();
        productRequest(currentPage);
    }

    /**
     * 跳转h5投保录入页（没有被保人时的默认页面）
     */
    private void toProductDetail(ProductBean p) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The query carries Common.agentId and the tapped product's productId.
        intent.putExtra("url", "https://pms.insurance-portal.example/riskProductApp/insuredSavePageUrl01?agentId="
                + Common.agentId + "&productId=" + p.getProductId());
        intent.putExtra("webTitle", "投保录入");
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh cancels load-more mode and restarts from page 1. It also re-enables pull-up,
        // which an earlier empty page may have turned off.
        isLoadMore = false;
        currentPage = 1;
        listView.setCanPullUp(true);
        productRequest(currentPage);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Repeated pull-ups while one is in flight are ignored. The request asks for the page
        // after the last one accepted, for example page 3 when currentPage is 2.
        if (!isLoadMore) {
            isLoadMore = true;
            productRequest(currentPage + 1);
        }
    }

    private void productRequest(int pageNo) {
        RequestParams params = new RequestParams();
        // The user's mobile, agentId, orderType and the page number make up the request.
        params.put("mobile", WlbxAccountManage.getInstance().getUserMobile());
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("productType", orderType);
        params.put("pageNo", pageNo);
        // The anonymous TypeToken subclass keeps the generic type CommonBean<MyProduct> at
        // runtime, so Gson can parse the page into MyProduct.
        Type type = new TypeToken<CommonBean<MyProduct>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<MyProduct>> request = new WlbxGsonRequest<CommonBean<MyProduct>>(
                METHOD_PRODUCT, params, type, productResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private WlbxGsonResponse<CommonBean<MyProduct>> productResponse = new WlbxGsonResponse<CommonBean<MyProduct>>() {
        @Override
        public void onResponse(CommonBean<MyProduct> o) {
            super.onResponse(o);
            dismissWaitingDialog();
            // The mode is copied before the flag is cleared, so the branches below still know
            // which kind of request this response answers.
            boolean loadMore = isLoadMore;
            isLoadMore = false;
            // When the call fails or carries no obj, the rows and currentPage stay as they were,
            // and only the pull animation that is running gets finished.
            if (!o.getSuccess() || o.getObj() == null) {
                N.showShort(HomeActivity.this, o.getMsg());
                if (loadMore) refreshLayout.loadmoreFinish(1);
                else refreshLayout.refreshFinish(1);
                return;
            }
            List<ProductBean> list = o.getObj().getProductList();
            // A missing list is treated as empty. On a refresh this clears the adapter.
            if (list == null) list = new ArrayList<>();
            // A refresh replaces all rows. currentPage is not taken from the response here; it
            // stays at the 1 set before the request.
            if (!loadMore) {
                adapter.refreshProduct(list);
                refreshLayout.refreshFinish(0);
            } else if (list.isEmpty() || o.getObj().getPageNo() <= currentPage) {
                // 空页或页码未前进：没有更多了
                refreshLayout.loadmoreFinish(22);
                // Pull-up stays disabled until the next onRefresh. For example, if currentPage is
                // 2, page 3 is requested and the server answers pageNo 2, no rows are added.
                listView.setCanPullUp(false);
            } else {
                // currentPage moves only to the page number the server reports, and only after
                // that page has been accepted.
                currentPage = o.getObj().getPageNo();
                adapter.addProduct(list);
                refreshLayout.loadmoreFinish(0);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissWaitingDialog();
            // isLoadMore is read before it is cleared, so the error finishes the same pull that
            // started the request. currentPage does not change, so the next pull retries the same
            // page.
            if (isLoadMore) refreshLayout.loadmoreFinish(1);
            else refreshLayout.refreshFinish(1);
            isLoadMore = false;
            N.showShort(HomeActivity.this, getString(R.string.err_net));
        }
    };

    /**
     * queryProductList 返回的一页产品
     */
    public static class MyProduct {
        /**
         * Gson fills these fields by name from the response obj.
         */
        private int pageNo;
        private List<ProductBean> productList;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public List<ProductBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductBean> productList) {
            this.productList = productList;
        }
    }
}
