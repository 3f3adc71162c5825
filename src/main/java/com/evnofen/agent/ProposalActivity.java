/*
 * Shows the current agent's plan-book product templates in a pull-to-refresh list and opens the
 * chosen template's web page for making a plan. Every load goes through requestProposalTask, which
 * sends the agent id and the current agency and product-type filters; the shared proposaPespose
 * callback fills the adapter and keeps the full result in proposalBeanList for local search. The
 * category checkbox opens AgencyComDialog to change both filters and reload, and pull-down clears
 * the list and reloads. The refresh flag tracks a pending pull-down load, so that each response
 * closes either the waiting dialog or the pull indicator. When a custInfoId extra is passed, a
 * history button and the customer id are added to the item links.
 */
package com.evnofen.agent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.adapter.ProposalAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.ProposalBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.pull.PullableListView;
import com.evnofen.restructure.index.activity.PlanHistoryActivity;
import com.evnofen.utils.ToastUtils;
import com.evnofen.views.WlbxSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *获取代理人所属的计划书商品模板  activity
 */
public class ProposalActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {

    /**
     * Method name handed to WlbxGsonRequest for the template list call.
     */
    private static final String METHOD_PROPOSAL = "planProductList";
    private ImageView ivBack;
    private CheckBox cb_category;
    private WlbxSearchView searchView;
    private PullableListView pullableListView;
    private PullToRefreshLayout refreshLayout;
    private ProposalAdapter proposalAdapter;
    /**
     * Full list from the last successful response, or null before one arrives; search filters from
     * this copy and not from what the adapter shows.
     */
    private List<ProposalBean> proposalBeanList;
    private Handler handler = new Handler();
    /**
     * Agency filter sent with every request; null until the filter dialog sets it.
     */
    private String agencyComId;
    /**
     * Product-type filter sent with every request; null until the filter dialog sets it.
     */
    private String productType;
    /**
     * True only while a pull-to-refresh request is in flight; it decides between the waiting
     * dialog and the pull indicator, and blocks overlapping refreshes.
     */
    private boolean refresh;
    
    //客户id
    private String custInfoId;
    
    /**
     * 是否显示返回键
     */
    public static final String ARG_VISIBLE_BACK = "visibleBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        // Read before bindView, because bindView uses it to decide whether the history button is
        // shown and wired.
        custInfoId = getIntent().getStringExtra("custInfoId");
        
        bindView();
        
        ivBack.setVisibility(getIntent().getBooleanExtra(ARG_VISIBLE_BACK, false)?View.VISIBLE:View.GONE);
        
        // First load runs with both filters still null and refresh false, so the waiting dialog is
        // shown.
        requestProposalTask(WlbxAccountManage.getInstance().getUserAgentId(), productType, agencyComId, proposaPespose);
    }

    /**
     * 绑定
     */
    private void bindView() {
        ivBack = (ImageView) findViewById(R.id.iv_proposalActivity_back);
        ivBack.setOnClickListener(onClickListener);
        cb_category = (CheckBox) findViewById(R.id.cb_proposal_category);
        cb_category.setOnCheckedChangeListener(onCheckedChangeListener);
        searchView = (WlbxSearchView) findViewById(R.id.searchView_proposal);
        searchView.setOnSearchListener(onSearchListener);

        pullableListView = (PullableListView) findViewById(R.id.lv_proposal_proposal);
        proposalAdapter = new ProposalAdapter(this);
        pullableListView.setAdapter(proposalAdapter);
        pullableListView.setOnItemClickListener(onItemClickListener);
        // Only pull-down refresh is supported, which matches the empty onLoadMore.
        pullableListView.setCanPullUp(false);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_proposalActivity_refresh);
        refreshLayout.setOnRefreshListener(this);
        
        final View view = findViewById(R.id.history);
        // With a customer id the history button opens that customer's plan history; without one
        // the button is hidden.
        if(!TextUtils.isEmpty(custInfoId)){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProposalActivity.this,PlanHistoryActivity.class);
                    intent.putExtra("customerId",custInfoId);
                    startActivity(intent);
                }
            });
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 获取模板
     * 
     * @param agentId
     * @param productType 险种
     * @param agencyComId
     * @param proposaPespose
     */
    private void requestProposalTask(String agentId, String productType, String agencyComId,
            WlbxGsonResponse<CommonBean<List<ProposalBean>>> proposaPespose) {
        RequestParams params = new RequestParams();
        params.put("agentId", agentId);
        params.put("agencyComId", agencyComId);
        params.put("productType", productType);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // nested list of ProposalBean in the response.
        Type typeOfSrc = new TypeToken<CommonBean<List<ProposalBean>>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<List<ProposalBean>>> request = new WlbxGsonRequest<CommonBean<List<ProposalBean>>>(
                METHOD_PROPOSAL, params, typeOfSrc, proposaPespose);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
        // A pull-down refresh already shows its own indicator, so the waiting dialog is only for
        // loads from onCreate and the filter dialog.
        if (!refresh) {
            showWaitingDialog();
        }
    }

    /**
     * view上点击时间处理
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_proposalActivity_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * listView上点击事件处理。进入对应的模板链接
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	ProposalBean bean;
			try {
				// Any failure here, such as a bad cast or a null bean, is caught below and the tap
				// does nothing.
				bean = (ProposalBean) proposalAdapter.getItem(position);
				
				debugI(bean.toString());
				
				if(!TextUtils.isEmpty(custInfoId)){ //有客户数据则跳入计划书演示界面
                    Intent intent = new Intent(ProposalActivity.this,ProposalShareActivity.class); //制作计划书
                    intent.putExtra("webTitle", "计划书演示");
                    // The agent id and customer id are joined with '&', so the template URL is
                    // expected to carry a query string already; for example "…?id=5" becomes
                    // "…?id=5&agentId=A&custInfoId=C".
                    intent.putExtra("url", bean.getMakePlanUrl() + "&agentId=" + WlbxAccountManage.getInstance().getUserAgentId() + "&custInfoId=" + custInfoId);
                    intent.putExtra(ProposalShareActivity.CUSTOMERID, custInfoId);
                    intent.putExtra("productId", String.valueOf(bean.getProductId()));
                    intent.putExtra("refresh_mode", 2);
                    intent.putExtra("cache_mode", 0);
                    intent.putExtra("open_type", 13);
                    startActivity(intent);
                    // With a customer this screen closes after launching, so going back skips the
                    // template picker.
                    finish();
                }else{
                    Intent intent = new Intent(ProposalActivity.this,ProposalShareActivity.class); //制作计划书
                    intent.putExtra("webTitle", "计划书演示");
                    intent.putExtra("url", bean.getMakePlanUrl() + "&agentId=" + WlbxAccountManage.getInstance().getUserAgentId());
                    intent.putExtra("productId", String.valueOf(bean.getProductId()));
                    intent.putExtra("refresh_mode", 2);
                    intent.putExtra("cache_mode", 0);
                    intent.putExtra("open_type", 13);
                    startActivity(intent);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };

    /**
     * 打开模板链接的网页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list in bindView is wired to the onItemClickListener field, not to this method; this
        // version opens WebViewActivity instead of ProposalShareActivity.
        try {
            ProposalBean bean = (ProposalBean) proposalAdapter.getItem(position);
            Intent intent = new Intent(this, WebViewActivity.class);
            if (!TextUtils.isEmpty(custInfoId)) {
                intent.putExtra("webTitle", "制作计划书");
                intent.putExtra("url", bean.getMakePlanUrl() + "&agentId=" + WlbxAccountManage.getInstance().getUserAgentId() + "&custInfoId=" + custInfoId);
            } else {
                intent.putExtra("webTitle", "计划书详情");
                intent.putExtra("url", bean.getMakePlanUrl());
            }
            intent.putExtra("refresh_mode", 0);
            intent.putExtra("cache_mode", 0);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ignores a second pull while a refresh is pending; the adapter is cleared first so the
        // list stays empty until the response arrives.
        if (!refresh) {
            refresh = true;
            proposalAdapter.clear();
            requestProposalTask(WlbxAccountManage.getInstance().getUserAgentId(), productType, agencyComId,
                    proposaPespose);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * 搜索结果回调
     */
    private WlbxSearchView.OnSearchListener onSearchListener = new WlbxSearchView.OnSearchListener() {

        @Override
        public void OnSearch(final String value) {
            debugI("search value:", value);
            // Filtering runs on the main thread through the handler, because it updates the
            // adapter.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Before the first successful load there is nothing to filter, so the
                        // search is ignored.
                        if (proposalBeanList == null) {
                            return;
                        }
                        List<ProposalBean> proposalBeans = new ArrayList<ProposalBean>();
                        for (ProposalBean proposalBean : proposalBeanList) {
                            // Matching is a case-sensitive substring test on the name or the short
                            // introduction; an empty value matches every item, which restores the
                            // full list.
                            if (proposalBean.getProductName().contains(value) || proposalBean.getProductShortIntroduce().contains(value)) {
                                proposalBeans.add(proposalBean);
                            }
                        }
                        proposalAdapter.refreshProposal(proposalBeans);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };
    
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checking opens the dialog; the dismiss callback unchecks the box, so the next
            // tap checks it again and reopens the dialog.
            if (isChecked) {
                AgencyComDialog dialog = new AgencyComDialog();
                Bundle args = new Bundle();
                args.putString("agencyId", agencyComId);
                args.putString("productTypeId", productType);
                dialog.setArguments(args);
                dialog.setOnFilterChange(new AgencyComDialog.OnFilterChange() {
                    @Override
                    public void onFilter(String agencyid, String riskcatid) {
                        agencyComId = agencyid;
                        productType = riskcatid;

                        // Red text marks that a filter is active.
                        cb_category.setTextColor(0xFFFF0000);
                        // refresh is false here, so the waiting dialog is shown; the adapter is
                        // not cleared, and the old items stay until the response replaces them.
                        requestProposalTask(WlbxAccountManage.getInstance().getUserAgentId(), productType, agencyComId,
                                proposaPespose);
                    }
                });
                dialog.setOnDialogDismiss(new AgencyComDialog.OnDialogDismiss() {
                    @Override
                    public void dismiss() {
                        cb_category.setChecked(false);
                    }
                });
                dialog.show(getSupportFragmentManager(), "AgencyComDialog");
            }
        }
    };

    /**
     * 获取模板的response
     */
    private WlbxGsonResponse<CommonBean<List<ProposalBean>>> proposaPespose = new WlbxGsonResponse<CommonBean<List<ProposalBean>>>() {

        @Override
        public void onResponse(CommonBean<List<ProposalBean>> response) {
            super.onResponse(response);
            try {
                
                debugI(response.toString());
                
                // On success the new list replaces both the search source and the adapter
                // contents; on failure the server message is shown and the old data stays.
                if (response.getSuccess()) {
                    proposalBeanList = response.getObj();
                    proposalAdapter.refreshProposal(proposalBeanList);
                } else {
                	ToastUtils.showToast(ProposalActivity.this, response.getMsg());
                }
            } catch (Exception e) {
                debugE(e.toString());
                PgyCrashManager.reportCaughtException(e);
            }
            // Code 0 passed to refreshFinish marks a successful refresh; the error path passes 1.
            if (refresh) {
                refresh = false;
                refreshLayout.refreshFinish(0);
            }
            if (refresh) {
                // do nothing
            } else {
                dismissWaitingDialog();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            try {
                // The dialog is dismissed before the flag is reset, so only non-refresh requests
                // dismiss it here.
                if (refresh) {
                    // do nothing
                } else {
                    dismissWaitingDialog();
                }
                if (refresh) {
                    refresh = false;
                    refreshLayout.refreshFinish(1);
                }
                // A status code is shown only when the server replied; timeouts and lost
                // connections get their own messages below.
                if (error.networkResponse != null) {
                    	ToastUtils.showToast(ProposalActivity.this,
                                "网络错误(" + error.networkResponse.statusCode + ")", Gravity.CENTER);
                }
                if (error instanceof TimeoutError) {
                	ToastUtils.showToast(ProposalActivity.this, "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                	ToastUtils.showToast(ProposalActivity.this, "网络链接错误", Gravity.CENTER);
                }
            } catch (Exception e) {
            }
        }
    };

}
