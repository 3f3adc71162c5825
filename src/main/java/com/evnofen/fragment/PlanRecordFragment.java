/*
 * Shows one customer's plan records in a swipe-menu list with pull-to-refresh and a swipe delete
 * button. onCreateView reads customerId from the arguments, then initData sets up the list and
 * sends the first customerPlanList request through the application's shared Volley queue.
 * planListResponse replaces both the list and the adapter on each success, and passes the plan and
 * policy counts to the registered MCallBack as one comma-separated string. A swipe delete reads
 * the plan id from the current list and sends deleteCustomerPlanInfo, then asks for the list again
 * on success; onResume and pull-to-refresh also reload it.
 */
package com.evnofen.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.PlanRecordAdapter;
import com.evnofen.agent.Common;
import com.evnofen.agent.CustomerRecordActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.inter.MCallBack;
import com.evnofen.inter.OnItemClickListener;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.PlanRecordBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划书
 */
public class PlanRecordFragment extends Fragment {

    private static final String TAG = "PlanRecordFragment";
    private Context mContext;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private PlanRecordAdapter planAdapter;
    private View view;
    /**
     * Only the timer in mOnRefreshListener stops its spinner; the list responses never touch it.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Stays null when the arguments have no "customerId" key, and is then put into every list
     * request as null.
     */
    private String customerId;
    /**
     * Optional receiver of the counts; only replies that arrive after it is set are reported to
     * it.
     */
    private MCallBack mCallBack;

    public void setCallBack(MCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Filled in initData and again before each delete; requestCustomerPlanList needs it set, so it
     * can only run after initData.
     */
    private RequestQueue requestQueue;

    public PlanRecordFragment() {
        mContext = (CustomerRecordActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is used later by the layout manager, the menu items and every toast, so it
        // follows the attached context.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_plan_record, null);

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        // The listener field is already set by its field initializer when this runs.
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        //设置刷新时的动画的颜色，可以设置4个
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.requestDisallowInterceptTouchEvent(true);

        // The arguments are read before initData because initData ends with a request that sends
        // customerId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("customerId")){
                customerId = bundle.getString("customerId");
            }
        }

        initData();
        return view;
    }

    private void initData() {
        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        WlbxApplication application = (WlbxApplication) getActivity().getApplication();
        requestQueue = application.getmRequestQueue();

        // lists starts empty, and no adapter is attached until planListResponse succeeds, so the
        // list shows nothing until the first reply.
        lists = new ArrayList<>();
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // On first display both this call and onResume send a list request, so two requests go
        // out.
        requestCustomerPlanList();

    }

    /**
     * Queues a customerPlanList request for customerId; the reply comes back later in
     * planListResponse, which always rebuilds the whole list rather than patching it.
     */
    public void requestCustomerPlanList() {
        RequestParams rp = new RequestParams();
        rp.put("customerId",customerId);
        WlbxStringRequest swipeRequest = new WlbxStringRequest("customerPlanList", rp, planListResponse);
        requestQueue.add(swipeRequest);
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // Only one menu item is added, so its menuPosition is 0, which is the value the click
            // listener checks; the item_height dimension is reused as the button width.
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
     * Holds the id of the plan last chosen for deletion and is written only by the menu click.
     */
    private String planInfoId = "";
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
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
                // adapterPosition indexes lists, which is the same list the current adapter was
                // built from in planListResponse, so the row and the id match.
                planInfoId = lists.get(adapterPosition).getCustomerPlanInfoId();
                requestDeletePlanList(planInfoId);
            }
        }
    };

    /**
     * 删除计划书
     */
    public void requestDeletePlanList(String planInfoId) {
        // The queue is fetched again through the application context, so this only needs mContext
        // to be attached.
        requestQueue = ((WlbxApplication) mContext.getApplicationContext()).getmRequestQueue();
        RequestParams rp = new RequestParams();
        // Common.agentId is a static value shared across the app; the server gets both the agent
        // and the plan id.
        rp.put("agentId", Common.agentId);
        rp.put("customerPlanInfoId", planInfoId);
        WlbxStringRequest orderRequest = new WlbxStringRequest("deleteCustomerPlanInfo", rp, deletePlanResponse);
        requestQueue.add(orderRequest);
    }

    /**
     * Replaced together with planAdapter on each successful list reply, which keeps the delete
     * lookup in step with what is shown.
     */
    private List<PlanRecordBean.CustomerPlanListBean> lists;

    private WlbxStringRespose deletePlanResponse = new WlbxStringRespose() {
        @Override
        public void onResponse(String s) {
            super.onResponse(s);
            Log.i(TAG, "deletePlanResponse: " + s);
            try {
                // Only the success flag and message are read from the delete reply.
                CommonBean<PlanRecordBean> bean = new Gson().fromJson(s, new TypeToken<CommonBean>() {
                }.getType());
                // After a successful delete the whole list is requested again instead of removing
                // the row locally.
                if (bean.getSuccess()) {
                    // 删除成功
                    requestCustomerPlanList();
                } else {
                    // 删除失败
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "deletePlanResponse: " + s);
                }
            } catch (Exception e) {
                // Any parse failure lands here, including a null bean from an empty body whose
                // getSuccess() call throws, and shows the same toast as a network error.
                Toast.makeText(mContext, "删除计划书失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "deletePlanResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network or server error on delete leaves the list as it is.
            Toast.makeText(mContext, "删除计划书失败", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "custListResponse: " + volleyError.toString());
        }
    };

    /**
     * 获取客户计划书
     */
    private WlbxStringRespose planListResponse = new WlbxStringRespose() {
        @Override
        public void onResponse(String s) {
            super.onResponse(s);
            Log.i(TAG, "planListResponse: " + s);
            try {
                // The full generic type makes getObj() a PlanRecordBean, which the count and list
                // reads below rely on.
                CommonBean<PlanRecordBean> bean = new Gson().fromJson(s, new TypeToken<CommonBean<PlanRecordBean>>() {
                }.getType());
                if (bean.getSuccess()) {
                    // A successful reply with no obj leaves the old list, the adapter and the
                    // counts unchanged.
                    if (bean.getObj() != null) {
                        lists = bean.getObj().getCustomerPlanList();
                        String customerPlanCount = bean.getObj().getCustomerPlanCount();
                        String customerPolicyCount = bean.getObj().getCustomerPolicyCount();
                        if (mCallBack != null) {
                            // Example: plan count "3" and policy count "5" reach the callback as
                            // "3,5".
                            mCallBack.callBack(customerPlanCount + "," + customerPolicyCount);
                        }

                        // A new adapter is built for each reply, and customerId and the click
                        // listener must be set on it again every time.
                        planAdapter = new PlanRecordAdapter(mContext, lists);
                        planAdapter.setCustomerId(customerId);
                        planAdapter.setOnItemClickListener(onItemClickListener);
                        mSwipeMenuRecyclerView.setAdapter(planAdapter);
                    }
                } else {
                    // An unsuccessful reply only shows the server message; the old list stays
                    // shown.
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only logged, so the screen keeps its previous list.
                Log.e(TAG, "planListResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network errors on the list request are only logged, with no toast.
            Log.e(TAG, "planListResponse: " + volleyError.toString());
        }
    };

    /**
     * Item点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Shows the clicked position in a toast; no screen is opened.
            Toast.makeText(mContext, "我是第" + position + "条。",
                    Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestCustomerPlanList();


            // The spinner is cleared after a fixed 2000 ms whether or not the reply has arrived.
            mSwipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on other screens show up on
        // return.
        requestCustomerPlanList();
    }
}
