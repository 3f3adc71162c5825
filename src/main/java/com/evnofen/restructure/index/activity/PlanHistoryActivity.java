/*
 * Shows one customer's plan records in a swipe-menu list that loads from the server and reloads on
 * pull-down. onCreate inflates the layout and then calls init, which wires the adapter, the swipe
 * menu, the back button and the refresh listener before the first requestPlanList call. Each row's
 * single right-side menu item deletes that row's plan through deleteCustomerPlanInfo. A successful
 * delete calls requestPlanList again, so the list is always rebuilt from the server's answer and
 * is not edited locally. The customer id is read from the launching intent both for the adapter
 * and for every list request.
 */
package com.evnofen.restructure.index.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.PlanRecordAdapter;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.PlanRecordBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

/**
 * 计划书列表
 */
public class PlanHistoryActivity extends FastActivity {
    /**
     * These bound views are used only inside init, which runs after setContentView has inflated
     * the layout.
     */
    @Bind(R.id.list)
    SwipeMenuRecyclerView mList;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    /**
     * Holds the rows on screen; each successful list load replaces its data, and delete looks rows
     * up in it by adapter position.
     */
    PlanRecordAdapter mAdapter;

    /**
     * Used as the intent extra key and also as the request parameter name in requestPlanList, so
     * renaming it changes what the server receives.
     */
    public static final String ARG_STR_CUSTOMER_ID = "customerId";

    public static final String METHOD_PLAN_LIST = "customerPlanList";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init touches mList, mRefresh and mTitleBar.
        setContentView(R.layout.act_plan_history);
        init();
    }

    private void init() {
        // The adapter starts with an empty list and is filled later by the asynchronous response.
        mList.setAdapter(mAdapter = new PlanRecordAdapter(this, new ArrayList<>()));
        // getStringExtra gives null when the extra is missing, so the adapter then holds a null
        // customer id.
        mAdapter.setCustomerId(getIntent().getStringExtra(ARG_STR_CUSTOMER_ID));
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setHasFixedSize(true);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setSwipeMenuCreator(swipeMenuCreator);
        mList.setSwipeMenuItemClickListener(menuItemClickListener);
        // The first load is sent here; the same method serves pull-to-refresh and the reload after
        // a delete.
        requestPlanList();
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPlanList();
            }
        });
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Builds a request carrying the customer id and queues it. Both callbacks stop the refresh
     * spinner, so a failed call never leaves it spinning. On success the whole adapter list is
     * replaced; otherwise the server's message is shown.
     */
    private void requestPlanList() {
        RequestParams params = new RequestParams();
        params.put(ARG_STR_CUSTOMER_ID, getIntent().getStringExtra(ARG_STR_CUSTOMER_ID));
        WlbxGsonRequest<CommonBean<PlanRecordBean>> request = new WlbxGsonRequest<>(METHOD_PLAN_LIST, params,
                new TypeToken<CommonBean<PlanRecordBean>>() {
                }.getType(), new WlbxGsonResponse<CommonBean<PlanRecordBean>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PlanHistoryActivity.this, "网络异常");
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(CommonBean<PlanRecordBean> response) {
                super.onResponse(response);
                mRefresh.setRefreshing(false);
                if (response.getSuccess()) {
                    // setData swaps in the full list from the reply rather than merging, so rows
                    // deleted on the server disappear here.
                    mAdapter.setData(response.getObj().getCustomerPlanList());
                } else {
                    N.showShort(PlanHistoryActivity.this, response.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Adds exactly one item to the right menu of every row, so menu position 0 is always this
     * delete button. Its width equals the item_height dimension and its height fills the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int h = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem advanceItem = new SwipeMenuItem(PlanHistoryActivity.this).
                    setBackgroundDrawable(R.drawable.selector_green).setImage(R.drawable.ic_action_delete).
                    setText("删除").setTextColor(Color.WHITE).setWidth(h).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(advanceItem);
        }
    };

    /**
     * RecyclerView监听侧滑菜单点击事件
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu closes before the delete is sent, so the row slides back whether or not the
            // request succeeds.
            closeable.smoothCloseMenu();
            // Position 0 is the delete item, the only one the creator adds.
            if (menuPosition == 0) {
                String id = mAdapter.getItemAtPosition(adapterPosition).getCustomerPlanInfoId();
                requestDeletePlanList(id);
            }
        }
    };

    /**
     * Sends the agent id from Common with the plan id; the reply is handled by deletePlanResponse.
     */
    public void requestDeletePlanList(String customerPlanInfoId) {
        RequestParams params = new RequestParams();
        params.put("agentId", Common.agentId);
        params.put("customerPlanInfoId", customerPlanInfoId);
        WlbxStringRequest request = new WlbxStringRequest("deleteCustomerPlanInfo", params,
                deletePlanResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Parses the raw string reply itself. Success triggers a full reload, a failure flag shows the
     * server message, and any parse or null error falls into the catch and shows a generic failure
     * toast.
     */
    private WlbxStringRespose deletePlanResponse = new WlbxStringRespose() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            try {
                //重新载入
                CommonBean obj = new Gson().fromJson(response, new TypeToken<CommonBean>() {
                }.getType());
                if (obj.getSuccess()) {
                    requestPlanList();
                } else {
                    Toast.makeText(PlanHistoryActivity.this, obj.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(PlanHistoryActivity.this, "删除计划书失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(PlanHistoryActivity.this, "删除计划书失败", Toast.LENGTH_SHORT).show();
        }
    };
}
