/*
 * Shows the agent's insurance product list page by page and opens the entry page for a chosen
 * product in WebViewActivity. productRequest sends every query, and the single productRespose
 * handler decides what to do with the reply from the isRefresh and isLoadMore flags. A pull-down
 * refresh replaces the list, a pull-up load appends the next page, and any other request, such as
 * the first load or a filter change, replaces it. currentPage, the two flags and the agency and
 * product-type filters are shared by onRefresh, onLoadMore, the filter dialog callback and that
 * handler, so each request path sets them before calling productRequest. While subscribed, a close
 * event naming this class finishes the activity.
 */
package com.evnofen.agent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.ProductAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.ProductBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.pull.PullableListView;
import com.evnofen.restructure.me.event.EventCloseActivity;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 全部保险产品列表
 */
public class PolicyProductActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;
    /**
     * Separate waiting dialog shown in onCreate for the first load. The response handler and
     * onDestroy dismiss it alongside the base class's own waiting dialog.
     */
    Dialog waiting;
    ProductAdapter listItemAdapter = null;
    private ImageView backtofee;
    private String customerId;
    public static final String METHOD_PRODUCT = "queryProductList";
    /**
     * Last page number accepted from the server. onLoadMore asks for the page after it, and the
     * handler moves it forward only when the reply shows a higher page. A refresh or filter change
     * sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * isRefresh and isLoadMore mark a pending pull-down or pull-up. The gesture handlers start
     * nothing while either is set, and the response handler clears both once it finishes that
     * request.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    private String insuredSavePageUrl;//H5投保链接
    private String productType;//产品类型
    private String agencyComId;//商业保险公司
    CheckBox cb_category;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_policy_product_activity);


        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        customerId = getIntent().getStringExtra("customerId");// 拿到被投保人及客户的id
        insuredSavePageUrl = getIntent().getStringExtra("insuredSavePageUrl");// 投保录入的链接
        listView = (PullableListView) findViewById(R.id.content_view);
        backtofee = (ImageView) findViewById(R.id.image1);
        findViewById(R.id.back_ly02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initList();
        // The first query goes out with null agency and product-type values, since no filter has
        // been chosen yet.
        waiting = new DialogWaiting(this);
        Utils.showDialog(waiting);
        productRequest(
                WlbxAccountManage.getInstance().getUserMobile(),
                WlbxAccountManage.getInstance().getUserAgentId(),
                productType,
                agencyComId,
                currentPage, productRespose);

        // Subscribing lets closeSelf receive close events; onDestroy unsubscribes to match.
        EventObserver.getInstance().subscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventObserver.getInstance().unsubscribe(this);
        waiting.dismiss();
    }

    private void initList() {
        cb_category = (CheckBox) findViewById(R.id.cb_homeActivity_category);
        cb_category.setOnCheckedChangeListener(onCheckedChangeListener);
        listView.setDivider(new ColorDrawable(Color.rgb(237, 237, 237)));
        listView.setDividerHeight(1);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listItemAdapter = new ProductAdapter(this);
        listView.setAdapter(listItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> logParent, View logView,
                                    int position, long id) {
                // Products whose sales channel is WX only show a toast and open nothing. Products
                // whose isWorker is N first show a message dialog and open the detail page from
                // that dialog's listener. All others open it directly.
                ProductBean p = (ProductBean) listItemAdapter.getItem(position);
                if (null != p) {
                    if ("WX".equals(p.getSalesChannels())) {
                        N.showShort(PolicyProductActivity.this,getString(R.string.weChatInsured));
                        return;
                    }
                    if ("N".equals(p.getIsWorker())) {
                        FastDialog.showMessageDialog(getString(R.string.promotionEnd), true)
                                .show(getSupportFragmentManager(), (dialog, which) -> toProductDetail(p));
                    } else {
                        toProductDetail(p);
                    }
                }

            }
        });
        // Raises the list above its sibling views so it is drawn on top of them.
        listView.bringToFront();
    }

    /**
     * 跳转h5详情页
     */
    private void toProductDetail(ProductBean p) {
        // Builds the entry-page address and opens it in WebViewActivity, with the address in the
        // url extra and a fixed title in webTitle.
        StringBuilder urlBuilder = new StringBuilder();
        // Outside the default case, the query fields are appended straight after
        // insuredSavePageUrl, so that value must already end with the separator. A customer
        // without that link gets the default page, and a link without a customer an empty id.
        if (TextUtils.isEmpty(insuredSavePageUrl) && TextUtils.isEmpty(customerId)) {//如果险种没有h5投保链接且没有被保人，加载默认的h5投保页面
            urlBuilder.append("https://pms.insurance-portal.example/riskProductApp/insuredSavePageUrl01");
            urlBuilder.append("?agentId=");
            urlBuilder.append(Common.agentId);
            urlBuilder.append("&productId=");
            urlBuilder.append(p.getProductId());
        } else {
            urlBuilder.append(TextUtils.isEmpty(insuredSavePageUrl) ? "https://pms.insurance-portal.example/riskProductApp/insuredSavePageUrl01?" : insuredSavePageUrl);
            urlBuilder.append("productId=");
            urlBuilder.append(p.getProductId());
            urlBuilder.append("&agentId=");
            urlBuilder.append(Common.agentId);
            urlBuilder.append("&custInfoId=");
            urlBuilder.append(customerId == null ? "" : customerId);
        }
        Log.i("log-获取投保录入的url为：", urlBuilder.toString());
        Intent intent = new Intent(PolicyProductActivity.this, WebViewActivity.class);
        intent.putExtra("url", urlBuilder.toString());
        intent.putExtra("webTitle", "投保录入");
        startActivity(intent);
    }


    private WlbxGsonResponse<CommonBean<HomeActivity.MyProduct>> productRespose = new WlbxGsonResponse<CommonBean<HomeActivity.MyProduct>>() {
        @Override
        public void onResponse(CommonBean<HomeActivity.MyProduct> o) {
            super.onResponse(o);
            dismissWaitingDialog();
            waiting.dismiss();
            try {
                debugI(o.toString());
                // Pull-down refresh: a success replaces the rows and re-enables pull-up in case an
                // earlier load had reached the end. A failure shows the server message and reports
                // failure to the layout.
                if (isRefresh && !isLoadMore) {
                    if (o.getSuccess()) {
                        listItemAdapter.refreshProduct(o.getObj().getProductList());
                        pullToRefreshLayout.refreshFinish(0);
                        listView.setCanPullUp(true);
                    } else {
                        Toast.makeText(PolicyProductActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.refreshFinish(1);
                    }
                    isRefresh = false;
                } else if (!isRefresh && isLoadMore) {
                    if (o.getSuccess()) {
                        // Example: with currentPage 2, the request asked for page 3. A reply with
                        // pageNo 3 and some products moves currentPage to 3 and appends them. A
                        // reply with pageNo 2 or an empty list is treated as the end, so pull-up
                        // stays off until a refresh or filter change turns it back on.
                        int istcurrentPage = o.getObj().getPageNo();
                        if (o.getObj().getProductList().size() == 0
                                || istcurrentPage <= currentPage) {
                            debugI("请求为空");
                            pullToRefreshLayout.loadmoreFinish(22);
                            listView.setCanPullUp(false);
                        } else {
                            debugI("当前页:" + istcurrentPage);
                            currentPage = istcurrentPage;
                            // Row count before appending, read before addProduct changes it.
                            final int count = listItemAdapter.getCount();
                            listItemAdapter.addProduct(o.getObj().getProductList());
                            pullToRefreshLayout.loadmoreFinish(0);
                            // 加载完成后把listview定位在尾部的第一个
                            listView.post(new Runnable() {
                                @Override
                                public void run() {

                                    // Posted so it runs after the list has handled the new rows.
                                    // Example: 20 old rows and 8 visible children give selection
                                    // 13, showing rows 13 to 20 with the first new row, index 20,
                                    // at the bottom. A negative result leaves the position
                                    // unchanged.
                                    int child = listView.getChildCount();
                                    int selection = count - child + 1;
                                    if (selection >= 0) {
                                        listView.setSelection(selection);
                                    }
                                }
                            });
                        }

                    } else {
                        Toast.makeText(PolicyProductActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                    isLoadMore = false;
                } else {
                    // Neither flag is set here, which means the first load or a filter change, so
                    // the reply replaces the list.
                    if (o.getSuccess()) {
                        listItemAdapter.refreshProduct(o.getObj().getProductList());
                    } else {
                        Toast.makeText(PolicyProductActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    pullToRefreshLayout.refreshFinish(0);
                    isRefresh = false;
                    isLoadMore = false;
                }
            } catch (Exception e) {
                // Reached when the reply cannot be read, for example when its result object is
                // null. A pending gesture is finished as failed and both flags are cleared; a
                // request sent with neither flag set leaves the flags as they were.
                if (isRefresh || isLoadMore) {
                    if (isLoadMore) {
                        pullToRefreshLayout.loadmoreFinish(1);
                    } else {
                        pullToRefreshLayout.refreshFinish(1);
                    }
                    isRefresh = false;
                    isLoadMore = false;
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            try {
                dismissWaitingDialog();
                waiting.dismiss();
                // Whichever gesture is pending is finished as failed, and both flags are cleared
                // so the next pull is accepted.
                if (isLoadMore) {
                    pullToRefreshLayout.loadmoreFinish(1);
                } else {
                    pullToRefreshLayout.refreshFinish(1);
                }
                isRefresh = false;
                isLoadMore = false;
                debugE(volleyError.toString());
                // The three checks are independent, so one error can show more than one toast.
                if (volleyError.networkResponse != null)
                    ToastUtils.showToast(
                            PolicyProductActivity.this,
                            "网络错误("
                                    + volleyError.networkResponse.statusCode + ")",
                            Gravity.CENTER);// Tips:statusCode:401代表认证失败
                if (volleyError instanceof TimeoutError)
                    ToastUtils.showToast(PolicyProductActivity.this, "请求超时",
                            Gravity.CENTER);
                if (volleyError instanceof NoConnectionError)
                    ToastUtils.showToast(PolicyProductActivity.this, "网络链接错误",
                            Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Only the change to checked opens the dialog. The dismiss callback below unchecks the
            // box, so the next tap opens it again, and the uncheck itself opens nothing.
            if (compoundButton.getId() == R.id.cb_homeActivity_category && b) {
                AgencyComDialog agencyComDialog = new AgencyComDialog();
                Bundle bundle = new Bundle();
                bundle.putString("agencyId", agencyComId);
                bundle.putString("productTypeId", productType);
                agencyComDialog.setArguments(bundle);
                agencyComDialog.setOnFilterChange((agencyComId, productTypeId) -> {
                    // A new filter starts over: page 1, pull-up enabled again and the list
                    // cleared. The flags stay unset, so the reply takes the handler's replace
                    // branch.
                    PolicyProductActivity.this.agencyComId = agencyComId;
                    PolicyProductActivity.this.productType = productTypeId;
                    cb_category.setTextColor(Color.RED);
                    currentPage = 1;
                    listView.setCanPullUp(true);
                    listItemAdapter.clear();
                    productRequest(
                            WlbxAccountManage.getInstance().getUserMobile(),
                            WlbxAccountManage.getInstance().getUserAgentId(),
                            productType,
                            agencyComId,
                            currentPage, productRespose);
                });
                agencyComDialog.setOnDialogDismiss(() -> cb_category.setChecked(false));
                agencyComDialog.show(getSupportFragmentManager(),"AgencyComDialog");
            }
        }
    };

    class MyProduct {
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


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        {
            // A refresh is ignored while a refresh or load-more is pending. It restarts paging at page 1.
            if (!isRefresh && !isLoadMore) {
                debugI("刷新产品列表");
                listItemAdapter.clear();
                isRefresh = true;
                currentPage = 1;
                productRequest(
                        WlbxAccountManage.getInstance().getUserMobile(),
                        WlbxAccountManage.getInstance().getUserAgentId(),
                        productType,
                        agencyComId,
                        currentPage, productRespose);
            }
            pullToRefreshLayout.refreshFinish(0);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        {
            // The next page is requested as currentPage + 1 without changing currentPage. The
            // handler advances it only when the reply confirms a higher page, so a failed load
            // asks for the same page again.
            if (!isLoadMore && !isRefresh) {
                isLoadMore = true;
                productRequest(
                        WlbxAccountManage.getInstance().getUserMobile(),
                        WlbxAccountManage.getInstance().getUserAgentId(),
                        productType,
                        agencyComId,
                        currentPage + 1, productRespose);
            }
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * Sends one product query and routes the reply to the given handler. Each call also shows the
     * base class's waiting dialog, which the handler closes. The TypeToken subclass keeps the
     * generic type so Gson can build the nested CommonBean.
     */
    private void productRequest(String mobile, String agencyId,
                                String productType, String agencyComId, int pageNo,
                                WlbxGsonResponse<CommonBean<HomeActivity.MyProduct>> productRespose) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("agentId", agencyId);
        params.put("productType", productType);
        params.put("agencyComId", agencyComId);
        params.put("pageNo", pageNo);
        // 构造一个请求对象也就是request

        // 创建对象输入锁需要解析的类型
        Type responseType = new TypeToken<CommonBean<HomeActivity.MyProduct>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<HomeActivity.MyProduct>> mRequest = new WlbxGsonRequest<CommonBean<HomeActivity.MyProduct>>(
                METHOD_PRODUCT, params, responseType, productRespose);
        showWaitingDialog();
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
    }

    @Event
    public void closeSelf(EventCloseActivity activity){
        // Compares the event's class with this activity's runtime class, so only a close event
        // naming this activity finishes it.
        if (activity.getClaName()==getClass()){
            finish();
        }
    }

}
