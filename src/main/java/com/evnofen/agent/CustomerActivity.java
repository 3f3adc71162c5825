/*
 * Shows the agent's customers in a swipe-to-delete list with pull-to-refresh, plus three reminder
 * counters. The list and the counters come from two separate Volley requests, "customerList" and
 * "customerHouseKeeper", each keyed by the agent id. Both are sent in onCreate and again in every
 * onResume. Pull-to-refresh and a successful delete both clear the list and request it again. The
 * isRefresh flag lets only one such reload run at a time. The counters' text, such as "0人", later
 * decides whether tapping a reminder opens its list or only shows a toast.
 */
package com.evnofen.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.utils.N;
import com.fastlib.widget.DividerItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.SortAdapterForRecycler;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.CustomerManagerBean;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ChineseToSpell;
import com.evnofen.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @ClassName: CustomerActivity
 * @Description: 客户界面
 */
@Deprecated
@SuppressWarnings("deprecation")
public class CustomerActivity extends BaseFragmentActivity {
    private static final String TAG = "CustomerActivity";
    private TextView sumPolicyExpiration, sumContinuePay, sumBirthdayRemind, customerSumText;
    private Context mContext;
    private SwipeRefreshLayout mRefresh;
    /**
     * Set when a pull or a post-delete reload starts. It is cleared by custListResponse on success
     * and on error, and blocks further reloads until then.
     */
    private boolean isRefresh;
    private SwipeMenuRecyclerView refreshListView;
    private SortAdapterForRecycler mSortAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        mContext = this;
        // findView must run before initData, because initData attaches the adapter to the
        // RecyclerView that findView looks up.
        findView();
        initData();
        requestCustomerListTsk(WlbxAccountManage.getInstance().getUserAgentId(), custListResponse);
        requestCustomerManager(WlbxAccountManage.getInstance().getUserAgentId(), custManagerResponse);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so counters and list reflect customers added or
        // removed in other screens.
        requestCustomerManager(WlbxAccountManage.getInstance().getUserAgentId(), custManagerResponse);
        requestCustomerListTsk(WlbxAccountManage.getInstance().getUserAgentId(), custListResponse);
    }

    /**
     * @方法名称 findView
     * @描述 View初始化
     */
    private void findView() {
        mContext = this;
        //业务提醒数量控件
        sumBirthdayRemind = (TextView) findViewById(R.id.tv_customerActivity_birthRemind);
        sumContinuePay = (TextView) findViewById(R.id.tv_customerActivity_payRemind);
        sumPolicyExpiration = (TextView) findViewById(R.id.tv_customerActivity_expiredRemind);
        //客户总数Header
        customerSumText = (TextView) findViewById(R.id.tv_customerActivity_Sum);
        //新的侧滑按钮
        refreshListView = (SwipeMenuRecyclerView) findViewById(R.id.listView_customerActivity);
        refreshListView.setLayoutManager(new LinearLayoutManager(this));
        refreshListView.setHasFixedSize(true);
        // Long-press dragging is enabled, but no move listener is set here, so nothing shown here
        // persists a new order.
        refreshListView.setLongPressDragEnabled(true);
        refreshListView.setSwipeMenuCreator(swipeMenuCreator);
        refreshListView.addItemDecoration(new DividerItemDecoration(this, 1));
        refreshListView.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);

        // 客户列表
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a reload is in flight a second pull starts nothing. The spinner is stopped
                // by custListResponse when that reload ends.
                if (!isRefresh) {
                    isRefresh = true;
                    //清除
                    customerSumText.setText("0人");
                    mSortAdapter.clear();

                    requestCustomerListTsk(WlbxAccountManage.getInstance().getUserAgentId(), custListResponse);
                }
            }
        });

    }

    private void initData() {
        mSortAdapter = new SortAdapterForRecycler(this, "CustomerActivity");
        refreshListView.setAdapter(mSortAdapter);
    }

    /**
     * Name of the remote service method for deleting one customer, passed to WlbxGsonRequest.
     */
    final String METHOD_DELETE_CUSTOMER = "deleteCustomerInfo";
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each delete button is as wide as the item_height dimension. A height of -1 equals
            // MATCH_PARENT, so the button fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            // Only the right menu gets an item; the left menu stays empty, so swiping from that
            // side shows nothing.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            // The delete item is the only entry in the right menu, so index 0 is delete.
            if (menuPosition == 0) {
                // The row is looked up by its adapter position, and its customer id is sent with
                // the agent id as customerInfoId.
                SortModel sortModel = (SortModel) mSortAdapter.getItemAtPosition(adapterPosition);
                RequestParams deleteCustomerParams = new RequestParams();
                deleteCustomerParams.put("agentId",
                        WlbxAccountManage.getInstance().getUserAgentId());
                deleteCustomerParams.put("customerInfoId", sortModel.getCustomerId());
                WlbxGsonRequest<CommonBean<String>> deleteCustomerRequest = new WlbxGsonRequest<>(
                        METHOD_DELETE_CUSTOMER,
                        deleteCustomerParams, new TypeToken<CommonBean<String>>() {

                }.getType(), mDeleteCustomerResponse);
                WlbxApplication.getInstance().getmRequestQueue().add(deleteCustomerRequest);
            }
        }
    };


    WlbxGsonResponse<CommonBean<String>> mDeleteCustomerResponse = new WlbxGsonResponse<CommonBean<String>>() {
        @Override
        public void onResponse(CommonBean<String> response) {
            super.onResponse(response);
            // On success the spinner is stopped and the reload is scheduled. The server's message
            // is shown whether or not the delete succeeded.
            if (response.getSuccess()) {
                mRefresh.setRefreshing(false);
            }
            if (response.getSuccess()) {
                // After a 500 ms delay the list is reloaded with the same isRefresh guard as
                // pull-to-refresh, so it is skipped if a reload is already running.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRefresh) {
                            isRefresh = true;
                            //清除
                            customerSumText.setText("0人");
                            mSortAdapter.clear();
                            requestCustomerListTsk(WlbxAccountManage.getInstance().getUserAgentId(), custListResponse);
                        }
                    }
                }, 500L);
            }
            N.showShort(CustomerActivity.this, response.getMsg());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Any transport error shows the generic network error string instead of the server
            // message.
            N.showShort(CustomerActivity.this, getString(R.string.err_net));
        }
    };

    /**
     * @param view
     * @return void
     * @方法名称 onClick_Event_customerActivity
     * @描述 顶部搜索、客户添加及业务提醒事件
     */
    public void onClick_Event_customerActivity(View view) {
        switch (view.getId()) {
            case R.id.layout_customerActivity_birthRemind:
                // "0人" is exactly the text custManagerResponse writes for a zero count (0 + "人").
                // With no customers to show, only a toast appears and no screen opens.
                if ("0人".equals(sumBirthdayRemind.getText().toString())) {
                    ToastUtils.showToast(mContext, "没有需要生日提醒的客户");
                } else {
                    Intent birthday = new Intent();
                    birthday.setClass(mContext, AllRemindActivity.class);
                    birthday.putExtra("operator", "remindBirthday");
                    startActivity(birthday);
                }
                break;
            case R.id.layout_customerActivity_payRemind:
                if ("0人".equals(sumContinuePay.getText().toString())) {
                    ToastUtils.showToast(mContext, "没有需要续缴提醒的客户");
                } else {
                    Intent contiPay = new Intent();
                    contiPay.setClass(mContext, AllRemindActivity.class);
                    contiPay.putExtra("operator", "remindContinuePay");
                    startActivity(contiPay);
                }
                break;
            case R.id.layout_customerActivity_expiredRemind:
                if ("0人".equals(sumPolicyExpiration.getText().toString())) {
                    ToastUtils.showToast(mContext, "没有保单到期的客户");
                } else {
                    Intent policyExpire = new Intent();
                    policyExpire.setClass(mContext, AllRemindActivity.class);
                    policyExpire.putExtra("operator", "remindPolicyExpire");
                    startActivity(policyExpire);
                }
                break;
            case R.id.tv_customerActivity_addInput://手动录入客户
                Intent intent = new Intent();
                intent.setClass(mContext, AddCustomerActivity.class);
                intent.putExtra("page", "CustomerActivity");
                startActivity(intent);
                break;
            case R.id.tv_customerActivity_addImport://一键导入客户
                Intent addImportIntent = new Intent();
                addImportIntent.setClass(this, ImportConstactActivity.class);
                startActivity(addImportIntent);
                break;
            case R.id.iv_customerActivity_search://搜索客户
                Intent searchCus = new Intent();
                searchCus.setClass(mContext, SearchCustomerListActivity.class);
                startActivity(searchCus);
                break;
            default:
                break;
        }

    }

    /**
     * @param selfList
     * @return
     * @描述: 为RecyclerView设置原始数据
     */
    private List<SortModel> filledData(List<SortModel> selfList) {
        List<SortModel> selfList2 = selfList;
        for (int i = 0; i < selfList2.size(); i++) {
            // 对所有item设置排序字母
            String name = selfList2.get(i).getCustomerName();
            // 获取第一个字的汉语拼音大写
            String spelling = (name == null || name.isEmpty()) ? "" : ChineseToSpell.getSpelling(name);
            String pinyin = (spelling == null || spelling.isEmpty()) ? "#" : spelling.substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                selfList2.get(i).setSortLetters(pinyin);
            } else {
                selfList2.get(i).setSortLetters("#");
            }
        }
        return selfList2;
    }

    /**
     * @param agentId
     * @param listener
     * @return void
     * @方法名称 requestCustomerListTsk
     * @描述 请求客户列表信息
     */
    public void requestCustomerListTsk(String agentId,
                                       WlbxGsonResponse<CommonBean<List<SortModel>>> listener) {
        RequestParams params = new RequestParams();
        params.put("agentId", agentId);
        Type jsonType = new TypeToken<CommonBean<List<SortModel>>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<List<SortModel>>> getAnnexName = new WlbxGsonRequest<>(
                "customerList", params, jsonType, listener);
        WlbxApplication.getInstance().getmRequestQueue().add(getAnnexName);
        showWaitingDialog();
    }

    //获取netweork返回的客户列表信息
    private WlbxGsonResponse<CommonBean<List<SortModel>>> custListResponse = new WlbxGsonResponse<CommonBean<List<SortModel>>>() {
        @Override
        public void onResponse(CommonBean<List<SortModel>> response) {
            try {
                dismissWaitingDialog();
                // The refresh state is cleared before checking success, so a failed reload still
                // stops the spinner and allows another pull.
                if (isRefresh) {
                    mRefresh.setRefreshing(false);
                    isRefresh = false;
                }
                if (response.getSuccess()) {
                    if (response.getObj() != null) {
                        // The header count is the size of the returned list, and the list is given
                        // its index letters before the adapter shows it. A null obj leaves the
                        // header and list unchanged.
                        customerSumText.setText(response.getObj().size() + "人");
                        mSortAdapter.refreshCustomer(filledData(response.getObj()));
                    }
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            } catch (Exception e) {
                Log.e(TAG, "custListResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                dismissWaitingDialog();
                if (isRefresh) {
                    isRefresh = false;
                    mRefresh.setRefreshing(false);
                }
                // A status-code toast and a second toast chosen by error type can both appear for
                // one error. The last branch shows Volley's own error message.
                if (error.networkResponse != null) {
                    ToastUtils.showToast(CustomerActivity.this,
                            "网络错误(" + error.networkResponse.statusCode + ")",
                            Gravity.CENTER);
                }
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时",
                            Gravity.CENTER);
                } else if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(),
                            "链接错误",
                            Gravity.CENTER);
                } else {
                    ToastUtils.showToast(getApplicationContext(),
                            error.getMessage(),
                            Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * @param agentId
     * @param listener
     * @return void
     * @方法名称 requestCustomerManager
     * @描述 请求客户管家信息
     */
    public void requestCustomerManager(String agentId,
                                       WlbxGsonResponse<CommonBean<CustomerManagerBean>> listener) {
        RequestParams params = new RequestParams();
        params.put("agentId", agentId);
        Type jsonType = new TypeToken<CommonBean<CustomerManagerBean>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<CustomerManagerBean>> getAnnexName = new WlbxGsonRequest<>(
                "customerHouseKeeper", params, jsonType, listener);
        WlbxApplication.getInstance().getmRequestQueue().add(getAnnexName);
        showWaitingDialog();
    }

    //客户管家
    private WlbxGsonResponse<CommonBean<CustomerManagerBean>> custManagerResponse = new WlbxGsonResponse<CommonBean<CustomerManagerBean>>() {
        @Override
        public void onResponse(CommonBean<CustomerManagerBean> response) {
            try {
                dismissWaitingDialog();
                if (response.getSuccess()) {
                    if (response.getObj() != null) {
                        CustomerManagerBean bean = response.getObj();
                        // Each count is written with the "人" suffix.
                        // onClick_Event_customerActivity later compares this text with "0人".
                        sumBirthdayRemind.setText(bean.getBirthdayRemindCount() + "人");
                        sumContinuePay.setText(bean.getRenewalPaymentRemindCount() + "人");
                        sumPolicyExpiration.setText(bean.getPolicyExpirationRemindCount() + "人");
                    }
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            } catch (Exception e) {
                Log.e(TAG, "custManagerResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                dismissWaitingDialog();
                // Unlike the list listener, this one has no refresh state to reset, because
                // pull-to-refresh never calls requestCustomerManager.
                if (error.networkResponse != null) {
                    ToastUtils.showToast(CustomerActivity.this,
                            "网络错误(" + error.networkResponse.statusCode + ")",
                            Gravity.CENTER);
                }
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时",
                            Gravity.CENTER);
                } else if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(),
                            "链接错误",
                            Gravity.CENTER);
                } else {
                    ToastUtils.showToast(getApplicationContext(),
                            error.getMessage(),
                            Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
