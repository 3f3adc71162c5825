/*
 * Shows one customer's policy records in a swipe-menu list with pull-to-refresh and a swipe delete
 * button, talking to the server through the application's shared Volley queue. onCreateView takes
 * the queue, sets up refresh, reads customerId from the arguments and calls initData, which
 * configures the list and sends the first customerPolicyList request. policyListResponse rebuilds
 * the adapter from each successful reply and passes the plan and policy counts to the MCallBack as
 * one comma-separated string. A swipe delete sends deleteCustomerOrderInfo with the order id of
 * the row, then reloads on success; onResume and pull-to-refresh reload as well.
 */
package com.evnofen.fragment;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.PolicyRecordAdapter;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.inter.MCallBack;
import com.evnofen.inter.OnItemClickListener;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.OrderRecordBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.evnofen.views.ListViewDecoration;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 保单
 */
public class PolicyRecordfragment extends BaseFragment {
    /**
     * Server method names passed to WlbxStringRequest, for listing a customer's policies and for
     * deleting one order.
     */
    public static final String METHOD_CUSTOMERPOLICYLIST = "customerPolicyList";
    public static final String METHOD_DELETECUSTOMERORDERINFO = "deleteCustomerOrderInfo";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private PolicyRecordAdapter policyAdapter;
    private View view;
    /**
     * Stays null when the arguments have no "customerId" key, and is then sent as null in each
     * list request.
     */
    private String customerId;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Optional receiver of the counts; it is checked for null before each use, so replies that
     * arrive before it is set are not reported.
     */
    private MCallBack mCallBack;

    public void setCallBack(MCallBack callBack) {
        this.mCallBack = callBack;
    }

    private Context mContext;
    /**
     * Must be set before requestCustomerPolicyList runs; onCreateView fills it first, and each
     * delete fills it again.
     */
    private RequestQueue requestQueue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is used later by the layout manager, the divider, the menu items and every
        // toast.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The queue is taken before anything else because initData ends by sending a request.
        WlbxApplication application = (WlbxApplication) getActivity().getApplication();
        requestQueue = application.getmRequestQueue();

        view = inflater.inflate(R.layout.fragment_policyrecord, null);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // The listener field is already set by its field initializer when this runs.
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        //设置刷新时的动画的颜色，可以设置4个
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.requestDisallowInterceptTouchEvent(true);

        // This list has its own view id, separate from the one the plan list uses.
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view_policyRecord);

        // The arguments are read before initData because the first request sends customerId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("customerId")) {
                customerId = bundle.getString("customerId");
            }
        }
        initData();
        return view;
    }

    /**
     * Needs the view from onCreateView and a filled requestQueue; calling it before onCreateView
     * throws on the null list view.
     */
    public void initData() {

        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        // 设置Item增加、移除动画。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线。
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration(mContext));
        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);
        requestCustomerPolicyList();
    }


    /**
     * Queues a customerPolicyList request for customerId; the reply comes back later in
     * policyListResponse, which always replaces the whole list.
     */
    public void requestCustomerPolicyList() {
        RequestParams rp = new RequestParams();
        rp.put("customerId", customerId);
        WlbxStringRequest policyRequest = new WlbxStringRequest(METHOD_CUSTOMERPOLICYLIST, rp, policyListResponse);
        requestQueue.add(policyRequest);
    }

    /**
     * Holds the id of the order last chosen for deletion and is written only by the menu click.
     */
    private String orderInfoId = "";

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // The menu has one item, so its menuPosition is 0, which the click listener checks;
            // item_height is reused as the button width.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
         * @param menuPosition    menuPosition. 这个菜单的position。比如你为某个Item创建了2个MenuItem，那么这个position可能是是 0、1，
         *                        比如你不只为某个Item创建了Menu，为所有的都创建了相同的Menu，那么这个position对所有的Item都有效。
         * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView#LEFT_DIRECTION，如果是右侧菜单，值是：SwipeMenuRecyclerView#RIGHT_DIRECTION,
         */
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            if (menuPosition == 0) {// 删除按钮被点击。
                // lists is the list the current adapter was built from, so adapterPosition picks
                // the id of the row that was swiped.
                orderInfoId = lists.get(adapterPosition).getOrderInfoId();
                requestdeletePolicyList(orderInfoId);
            }
        }
    };

    /**
     * Item点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Toast.makeText(mContext, "我是第" + position + "条。",
                    Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Null until the first successful reply; no rows can be swiped before then because no adapter
     * is attached.
     */
    private List<OrderRecordBean.CustomerPolicyListBean> lists;

    private WlbxStringRespose policyListResponse = new WlbxStringRespose() {
        @Override
        public void onResponse(String s) {
            super.onResponse(s);
            Log.i(TAG, "policyListResponse: " + s);
            try {
                // The success flag is checked first, so a failure response shows its message
                // instead of reaching the obj casts below.
                CommonBean bean = new Gson().fromJson(s, new TypeToken<CommonBean<OrderRecordBean>>() {
                }.getType());
                if (!bean.getSuccess()) {
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "policyListResponse: " + s);
                    return;
                }
                // The cast works because the TypeToken carries OrderRecordBean; a successful reply
                // with a null obj throws here and is caught below, leaving the old list shown.
                lists = ((OrderRecordBean) bean.getObj()).getCustomerPolicyList();// 保单信息
                String customerPlanCount = ((OrderRecordBean) bean.getObj()).getCustomerPlanCount();
                String customerPolicyCount = ((OrderRecordBean) bean.getObj()).getCustomerPolicyCount();
                if (mCallBack != null) {
                    // Example: plan count "2" and policy count "4" reach the callback as "2,4".
                    mCallBack.callBack(customerPlanCount + "," + customerPolicyCount);
                }

                // A new adapter is built for each reply, and the click listener has to be set on
                // it again every time.
                policyAdapter = new PolicyRecordAdapter(lists);
                policyAdapter.setOnItemClickListener(onItemClickListener);
                mSwipeMenuRecyclerView.setAdapter(policyAdapter);
            } catch (Exception e) {
                // Parse errors are only logged, so the screen keeps its previous list.
                Log.e(TAG, "policyListResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network errors on the list request are only logged, with no toast.
            Log.e(TAG, "policyListResponse: " + volleyError.toString());
        }
    };

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestCustomerPolicyList();
            // The spinner is cleared after a fixed 2000 ms whether or not the reply has arrived.
            mSwipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };

    /**
     * 删除保单
     */
    public void requestdeletePolicyList(String orderInfoId) {
        // The queue is fetched again through the application context, so this only needs mContext
        // to be attached.
        requestQueue = ((WlbxApplication) mContext.getApplicationContext()).getmRequestQueue();
        RequestParams params = new RequestParams();
        // The server gets both the shared Common.agentId and the order id of the swiped row.
        params.put("agentId", Common.agentId);
        params.put("orderInfoId", orderInfoId);
        WlbxStringRequest deletePolicyRequest = new WlbxStringRequest(METHOD_DELETECUSTOMERORDERINFO, params, deletePolicyResponse);
        requestQueue.add(deletePolicyRequest);
    }

    private WlbxStringRespose deletePolicyResponse = new WlbxStringRespose() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            Log.i(TAG, "deletePolicyResponse: " + response);
            try {
                // Only the success flag and message are read from the delete reply, so no obj type
                // is given.
                CommonBean bean = new Gson().fromJson(response, new TypeToken<CommonBean>() {
                }.getType());
                // After a successful delete the whole list is requested again instead of removing
                // the row locally.
                if (bean.getSuccess()) {
                    // 删除成功
                    requestCustomerPolicyList();
                } else {
                    // 删除失败
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "deletePolicyResponse: " + response);
                }
            } catch (Exception e) {
                // Any parse failure, including a null bean from an empty body, shows the same
                // toast as a network error.
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "deletePolicyResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network or server error on delete leaves the list as it is.
            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "deletePolicyResponse: " + error.toString());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes; on first display this adds a second request
        // after the one sent from initData.
        requestCustomerPolicyList();
    }
}
