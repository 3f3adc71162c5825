/*
 * Shows the agent's policy list with a search box, a filter drawer and swipe-to-delete rows.
 * onCreate connects the list to PolicyAdapter2 and asks the server for filter options; when they
 * arrive, the status grid in the drawer is built from them. The drawer's text views hold the
 * chosen company name, dates and status, and filter() turns these into adapter parameters before
 * it refreshes the list. mPolicyConditions is shared by the status grid, the company picker and
 * filter(), so their name-to-code lookups need the conditions reply first. Deleting a swiped row
 * posts a request whose successful reply refreshes the list, and a lifecycle callback registered
 * in onCreate and removed in onDestroy refreshes it whenever a WebViewActivity is destroyed.
 */
package com.evnofen.restructure.customter.activity;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.Common;
import com.evnofen.agent.PolicyProductActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.evnofen.restructure.customter.adapter.PolicyAdapter2;
import com.evnofen.restructure.customter.bean.Policy;
import com.evnofen.restructure.customter.bean.PolicyConditions;
import com.evnofen.views.ListViewDecoration;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PolicyManagerActivity extends FastActivity
{
    /**
     * The extra's value becomes the adapter's appntName parameter and is also placed in the search
     * box.
     */
    public static final String ARG_STR_NULLABLE_FILTER_NAME="filterName"; //字符串名称搜索筛选
    /**
     * Server method name passed as the first argument of the conditions request.
     */
    public static final String METHOD_POLICY_CONDITION="queryOrderConditionInfo"; //获取筛选条件
    /**
     * Server method name passed as the first argument of the delete request.
     */
    public static final String METHOD_DELETECUSTOMERORDERINFO="deleteCustomerOrderInfo"; //删除保单
    @Bind(R.id.drawer)
    DrawerLayout mFilterBoard;      //筛选侧滑面板
    @Bind(R.id.list)
    SwipeMenuRecyclerView mList;
    @Bind(R.id.searchContent)
    EditText mSearchContent;

    @Bind(R.id.insuranceCompany)
    TextView mInsuranceCompany;
    @Bind(R.id.insuredDateStart)
    TextView mInsuredDateStart;
    @Bind(R.id.insuredDateEnd)
    TextView mInsuredDateEnd;
    @Bind(R.id.acceptDateStart)
    TextView mAcceptDateStart;
    @Bind(R.id.acceptDateEnd)
    TextView mAcceptDateEnd;
    @Bind(R.id.orderStatusLayout)
    ViewGroup mOrderStatusLayout; //获取筛选条件的容器，所有保单状态的容器
    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * Holds the query parameters set through changeParams and reloads the list with them on
     * refresh().
     */
    PolicyAdapter2 mAdapter;
    /**
     * Null until a conditions reply with a success flag arrives; selectInsuranceCom returns early
     * while it is null.
     */
    PolicyConditions mPolicyConditions;
    /**
     * Its text is the status name only while it is selected; an unselected cell shows the name as
     * its hint instead.
     */
    TextView mSelectOrderStatus; //在所有保单状态的中当前选中的保单状态条件
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before mList and the other bound views are used below.
        setContentView(R.layout.act_policy_manage);
        mList.setAdapter(mAdapter=new PolicyAdapter2(this));
        mSearchContent.setHint("投保人姓名"); //设置搜索的提示消息

        // Locks swipe gestures only; the drawer can still be opened from code through openDrawer.
        mFilterBoard.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The reply comes back later, so the status grid is filled after onCreate has returned.
        requestPolicyConditions(); //向服务器请求获取筛选条件

        if(getIntent().hasExtra(ARG_STR_NULLABLE_FILTER_NAME))  //判断当前Intent是否有ARG_STR_NULLABLE_FILTER_NAME（字符串名称搜索筛选）这个字段，有则为下面设置字段值。
        {
            String filterName=getIntent().getStringExtra(ARG_STR_NULLABLE_FILTER_NAME);
            // Set before the first refresh at the end of onCreate, so the very first load is
            // already filtered by name.
            mAdapter.changeParams("appntName",filterName);
            if(filterName!=null)
                mSearchContent.append(filterName);
        }

        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setHasFixedSize(true);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.addItemDecoration(new ListViewDecoration(this));
        mList.setSwipeMenuCreator(swipeMenuCreator);
        mList.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);
        // The first load uses any appntName parameter set above.
        mAdapter.refresh(); //刷新列表中的请求数据
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                mAdapter.refresh();
            }
        });
        // Gives the adapter the refresh layout so it can end the spinner once loading finishes.
        mAdapter.setRefresh(mRefresh); //用于适配器反馈刷新结束
        // Registered on the Application so it also hears about other activities; onDestroy removes
        // it again.
        getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);   //注册网页activity生命周期管理回调，用于在销毁该界面的时候刷新列表
    }

    /**
     * 请求获取筛选条件
     */
    private void requestPolicyConditions() {
        //填充请求参数
        RequestParams params = new RequestParams();
        // The agent id comes from the account manager, and the server returns the conditions for
        // that agent.
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        //网络请求获取筛选条件
        WlbxGsonResponse<CommonBean<PolicyConditions>> response = new WlbxGsonResponse<CommonBean<PolicyConditions>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PolicyManagerActivity.this, "网络异常");
            }

            @Override
            public void onResponse(CommonBean<PolicyConditions> conditionsCommonBean) {
                super.onResponse(conditionsCommonBean);
                // When the success flag is false, the server's message is shown and the grid stays
                // empty.
                if (conditionsCommonBean.getSuccess()) {
                    mPolicyConditions = conditionsCommonBean.getObj();
                    inflaterOrderStatus(mPolicyConditions.orderStatusList);
                } else {
                    N.showShort(PolicyManagerActivity.this, conditionsCommonBean.getMsg());
                }
            }
        };
        // The anonymous TypeToken subclass captures the full generic type
        // CommonBean<PolicyConditions>, so the reply is parsed into that type.
        WlbxGsonRequest<CommonBean<PolicyConditions>> request = new WlbxGsonRequest<CommonBean<PolicyConditions>>
                (METHOD_POLICY_CONDITION, params, new com.google.common.reflect.TypeToken<CommonBean<PolicyConditions>>() {
                }.getType(), response);
        // Queued on the application's Volley queue; the callbacks above run when the reply or
        // error arrives.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 把获取的数据筛选条件填入到对应的文本框
     * @param orderStatusList
     */
    private void inflaterOrderStatus(List<PolicyConditions.OrderStatus> orderStatusList) {
        // A null or empty list adds no rows to the drawer.
        if (orderStatusList != null) {
            if (orderStatusList.isEmpty()) return;
            // Builds one row per three statuses, rounding up. For example, 7 statuses give 7/3 =
            // 2, plus 1 for the remainder, so 3 rows; the last row holds only index 6.
            for (int i = 0; i < orderStatusList.size() / 3 + (orderStatusList.size() % 3 == 0 ? 0 : 1); ++i) {
                // Inflated with no parent, then attached to mOrderStatusLayout at the end of each
                // pass.
                LinearLayout itemSelStatus = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_order_status, null);
                TextView tv1 = (TextView) itemSelStatus.findViewById(R.id.tv1);
                TextView tv2 = (TextView) itemSelStatus.findViewById(R.id.tv2);
                TextView tv3 = (TextView) itemSelStatus.findViewById(R.id.tv3);
                // First status index of this row; the second and third cells use index+1 and
                // index+2.
                int index = i * 3;
                PolicyConditions.OrderStatus orderStatus1 = orderStatusList.get(index);
                // The name goes into the hint, not the text, so empty text means unselected; the
                // tag keeps the OrderStatus for the click listeners.
                tv1.setHint(orderStatus1.orderStatusName);
                tv1.setTag(orderStatus1);
                tv1.setOnClickListener(mSelectOrderStatusListener);
                tv1.setOnLongClickListener(mSelectOrderStatusLongClickListener);
                // Checks the list size so a short last row does not read past the end of the list.
                if (index + 1 < orderStatusList.size()) {
                    PolicyConditions.OrderStatus orderStatus2 = orderStatusList.get(index + 1);
                    tv2.setHint(orderStatus2.orderStatusName);
                    tv2.setTag(orderStatus2);
                    tv2.setOnClickListener(mSelectOrderStatusListener);
                    tv2.setOnLongClickListener(mSelectOrderStatusLongClickListener);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the cells in a
                    // short last row stay aligned with the rows above.
                    tv2.setVisibility(View.INVISIBLE);
                }
                if (index + 2 < orderStatusList.size()) {
                    PolicyConditions.OrderStatus orderStatus3 = orderStatusList.get(index + 2);
                    tv3.setHint(orderStatus3.orderStatusName);
                    tv3.setTag(orderStatus3);
                    tv3.setOnClickListener(mSelectOrderStatusListener);
                    tv3.setOnLongClickListener(mSelectOrderStatusLongClickListener);
                } else {
                    tv3.setVisibility(View.INVISIBLE);
                }
                mOrderStatusLayout.addView(itemSelStatus);
            }
        }
    }

    /**
     * 打开筛选侧滑页
     * @param v
     */
    @Bind(R.id.filter)
    public void openFilterBorad(View v){
        // Works despite the lock mode, because the lock only blocks user gestures.
        mFilterBoard.openDrawer(Gravity.LEFT); //打开筛选
    }

    /**
     * 搜索保单
     * @param v
     */
    @Bind(R.id.searchPolicy)
    public void searchPolicy(View v)
    {
        // Changes only appntName; other parameters set earlier through filter() stay in force.
        mAdapter.changeParams("appntName",mSearchContent.getText().toString());
        mAdapter.refresh();
    }

    @Bind(R.id.moreMenu)
    public void openMoreMenu(View v)
    {
        PopupMenu menu=new PopupMenu(this,v);
        menu.getMenuInflater().inflate(R.menu.policy_manage_more,menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Returns true only for this item; the other branch falls through to return false.
                if(item.getItemId()==R.id.gotoInsured)
                {
                    startActivity(new Intent(PolicyManagerActivity.this,PolicyProductActivity.class));
                    return true;
                }
                else if(item.getItemId()==R.id.saveOtherPolicy)
                {
                    Intent intent = new Intent(PolicyManagerActivity.this, WebViewActivity.class);
                    intent.putExtra("webTitle", "其他渠道保单录入");
                    // Appends the current agent id to the page address. When this WebViewActivity
                    // is destroyed, the lifecycle callback refreshes the list.
                    intent.putExtra("url", "https://pms.insurer.example/riskProductApp/otherChannelInsuranceInputUrl?agentId=" + WlbxAccountManage.getInstance().getUserAgentId());
                    intent.putExtra("refresh_mode",1);
                    intent.putExtra("canBack",false);
                    startActivity(intent);
                }
                return false;
            }
        });
        menu.show();
    }

    @Bind(R.id.back)
    public void finishSelf(View v){ finish(); }

    /**
     * Clears the drawer fields and the search box only; the adapter parameters change when the
     * user next confirms with okFilter.
     */
    @Bind(R.id.reset)
    public void resetFilter(View v){ clearFilter(); }

    /**
     * Closes the drawer without applying anything, so the adapter keeps its earlier parameters.
     */
    @Bind(R.id.confirmSheet)
    public void closeFilterBoard(View v){ mFilterBoard.closeDrawers(); }

    @Bind(R.id.okFilter)
    public void filter(View v)
    {
        String insuranceCompany=mInsuranceCompany.getText().toString(); //保险公司
        String insuredDateStart=mInsuredDateStart.getText().toString(); //保险生效时间开始
        String insuredDateEnd=mInsuredDateEnd.getText().toString(); //保险生效时间结束
        String acceptDateStart=mAcceptDateStart.getText().toString(); //保险承保时间开始
        String acceptDateEnd=mAcceptDateEnd.getText().toString(); //保险承保时间结束
        // The text view holds the company name, so a name-to-code map is built from the conditions
        // to find the code the server expects. An unmatched name gives null from get.
        if(!TextUtils.isEmpty(insuranceCompany))
        {
            Map<String, String> comMap = new HashMap<>(mPolicyConditions.agencyComList.length);
            for(int i = 0; i < mPolicyConditions.agencyComList.length; ++i) {
                comMap.put(mPolicyConditions.agencyComList[i].agencyComName, mPolicyConditions.agencyComList[i].agencyComCode);
            }
            mAdapter.changeParams("agencyComCode", comMap.get(insuranceCompany));
        } else{
            // An empty company clears the parameter with an empty string.
            mAdapter.changeParams("agencyComCode", "");
        }
        // Dates are passed exactly as displayed, or as empty strings after a long-click or reset
        // has cleared them.
        mAdapter.changeParams("applyDateStart", insuredDateStart);
        mAdapter.changeParams("applyDateEnd", insuredDateEnd);
        mAdapter.changeParams("acceptDateStart", acceptDateStart);
        mAdapter.changeParams("acceptDateEnd", acceptDateEnd);
        // Re-reads the search box, so confirming the filter also applies any name typed since the
        // last search.
        mAdapter.changeParams("appntName", mSearchContent.getText().toString());
        // A status counts as chosen only while the selected cell has text, so a cell cleared by a
        // long-click or reset sends an empty code.
        if (mSelectOrderStatus != null && !TextUtils.isEmpty(mSelectOrderStatus.getText().toString())) {
            Map<String, String> orderStatusMap = new HashMap<>();
            // Status names are mapped back to their codes, just as company names are above.
            for(PolicyConditions.OrderStatus orderStatus : mPolicyConditions.orderStatusList) {
                orderStatusMap.put(orderStatus.orderStatusName, orderStatus.orderStatusCode);
            }
            mAdapter.changeParams("orderStatusCode",orderStatusMap.get(mSelectOrderStatus.getText().toString())); //保单状态
        } else {
            mAdapter.changeParams("orderStatusCode", "");
        }
        // Reloads with all the parameters above, then hides the drawer.
        mAdapter.refresh();
        mFilterBoard.closeDrawers();
    }

    /**
     * 设置保险公司
     * @param v
     */
    @Bind(R.id.insuranceCompany)
    public void selectInsuranceCom(View v)
    {
        if (mPolicyConditions == null) return;
        // Names keep the server's order, so the dialog's `which` index points to the same entry in
        // agencyComList.
        String[] coms = new String[mPolicyConditions.agencyComList.length];
        for (int i = 0; i < coms.length; ++i) {
            coms[i] = mPolicyConditions.agencyComList[i].agencyComName;
        }
        FastDialog.showListDialog(coms).show(getSupportFragmentManager(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Stores the name, not the code; filter() maps it back to the code.
                mInsuranceCompany.setText(mPolicyConditions.agencyComList[which].agencyComName);
            }
        });
    }

    /**
     * 清楚设置好的保险公司
     * @param v
     * @return
     */
    @Bind(value=R.id.insuranceCompany,bindType = Bind.BindType.LONG_CLICK)
    public boolean clearInsuranceCom(View v)
    {
        // Empty text makes filter() send an empty agencyComCode.
        mInsuranceCompany.setText(null);
        return true;
    }

    /**
     * 设置保险生效时间
     * @param v
     */
    @Bind(R.id.insuredDateStart)
    public void selectInsuredDateStart(View v)
    {
        // The picker starts at today's date.
        Calendar calendar=Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // DatePicker months are 0-based, hence +1. %s adds no zero padding, so month index
                // 2 with day 5 gives "-3-5" after the year.
                mInsuredDateStart.setText(String.format(Locale.getDefault(),"%s-%s-%s",year,(month+1),dayOfMonth));
            }
            //年，月，日
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 清楚设置好的保险生效时间
     * @param v
     * @return
     */
    @Bind(value=R.id.insuredDateStart,bindType = Bind.BindType.LONG_CLICK)
    public boolean clearInsuredDateStart(View v)
    {
        // Empty text makes filter() send an empty applyDateStart.
        mInsuredDateStart.setText(null);
        return true;
    }

    /**
     * 设置保险生效结束时间
     * @param v
     */
    @Bind(R.id.insuredDateEnd)
    public void selectInsuredDateEnd(View v)
    {
        // The picker starts at today's date, as for the start date.
        Calendar calendar=Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // The month is 0-based and gets +1, with the same unpadded format as the start
                // date.
                mInsuredDateEnd.setText(String.format(Locale.getDefault(),"%s-%s-%s",year,(month+1),dayOfMonth));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 清楚设置好的保险结束时间
     * @param v
     * @return
     */
    @Bind(value=R.id.insuredDateEnd,bindType = Bind.BindType.LONG_CLICK)
    public boolean clearInsuredDateEnd(View v)
    {
        // Empty text makes filter() send an empty applyDateEnd.
        mInsuredDateEnd.setText(null);
        return true;
    }

    /**
     * 设置保险承保开始时间
     * @param v
     */
    @Bind(R.id.acceptDateStart)
    public void selectAcceptDateStart(View v)
    {
        // The picker starts at today's date.
        Calendar calendar=Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // The month gets +1 because DatePicker counts months from 0.
                mAcceptDateStart.setText(String.format(Locale.getDefault(),"%s-%s-%s",year,(month+1),dayOfMonth));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 清除保险承保开始时间
     * @param v
     * @return
     */
    @Bind(value=R.id.acceptDateStart,bindType = Bind.BindType.LONG_CLICK)
    public boolean clearAcceptDateStart(View v)
    {
        // Empty text makes filter() send an empty acceptDateStart.
        mAcceptDateStart.setText(null);
        return true;
    }

    /**
     * 设置保险承保结束时间
     * @param v
     */
    @Bind(R.id.acceptDateEnd)
    public void selectAcceptDateEnd(View v)
    {
        // The picker starts at today's date.
        Calendar calendar=Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // The month gets +1 because DatePicker counts months from 0.
                mAcceptDateEnd.setText(String.format(Locale.getDefault(),"%s-%s-%s",year,(month+1),dayOfMonth));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 清楚设置好的保险承保时间
     * @param v
     * @return
     */
    @Bind(value=R.id.acceptDateEnd,bindType = Bind.BindType.LONG_CLICK)
    public boolean clearAcceptDateEnd(View v)
    {
        // Empty text makes filter() send an empty acceptDateEnd.
        mAcceptDateEnd.setText(null);
        return true;
    }

    /**
     * 清楚限制条件
     */
    private void clearFilter()
    {
        // Clears only what the user sees; the adapter parameters change when filter() runs next.
        mInsuranceCompany.setText(null);
        mInsuredDateStart.setText(null);
        mInsuredDateEnd.setText(null);
        mAcceptDateStart.setText(null);
        mAcceptDateEnd.setText(null);
        // Null until some status cell has been tapped.
        if (mSelectOrderStatus != null)
            mSelectOrderStatus.setText(null);
        mSearchContent.setText(null);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open filter drawer and leaves the activity only when the drawer is
        // already closed.
        if(mFilterBoard.isDrawerOpen(Gravity.LEFT))    //如果筛选面板开着
            mFilterBoard.closeDrawers();
        else
            super.onBackPressed();
    }

    /**
     * Handles the delete reply. The body is parsed as a CommonBean; success refreshes the list so
     * the deleted row disappears. A false flag shows the server message, and a parse exception
     * shows a generic failure toast.
     */
    private WlbxStringRespose deletePolicyResponse = new WlbxStringRespose() {
        @Override
        public void onResponse(String s) {
            super.onResponse(s);
            Log.i("ContentValues","deletePolicyResponse: " + s);
            try{
                // Parsed with Gson here, because the request returns the raw string.
                CommonBean bean = new Gson().fromJson(s, new TypeToken<CommonBean>() {}.getType());
                if (bean.getSuccess()){
                    mAdapter.refresh();
                }else {
                    Toast.makeText(PolicyManagerActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.e("ContentValues","deletePolicyResponse: " + s);
                }
            }catch (Exception e){
                Toast.makeText(PolicyManagerActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                Log.e("ContentValues","deletePolicyResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network or server error is reported with the same failure toast used for parse
            // errors.
            Toast.makeText(PolicyManagerActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            Log.e("ContentValues","deletePolicyResponse: " + volleyError.toString());
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The button width comes from the item_height dimension resource.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // MATCH_PARENT 自适应高度，保持和内容一样高
            SwipeMenuItem deleteItem = new SwipeMenuItem(PolicyManagerActivity.this)
                    .setBackgroundDrawable(R.drawable.selector_green) // 点击的背景。
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right side gets a menu, and it has a single item, so menuPosition 0 always
            // means delete.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
            // Closes the swiped menu before the request is sent.
            menuBridge.smoothCloseMenu();

            // 第一个菜单项为删除
            if (menuPosition == 0) {
                //RecyclerView的Item的position。
                Policy bean = mAdapter.getItemAtPosition(adapterPosition);
                // The row's id and flag are sent to the server so it can tell which policy to
                // delete.
                String orderInfoId = bean.orderInfoId;
                String otherFlag = bean.otherFlag;
                requestdeletePolicyList(orderInfoId,otherFlag);
            }
        }
    };

    public void requestdeletePolicyList(String orderInfoId,String otherFlag)
    {
        RequestParams requestParams = new RequestParams();
        // The agent id here comes from Common.agentId, while the conditions request takes it from
        // the account manager.
        requestParams.put("agentId", Common.agentId);
        requestParams.put("orderInfoId",orderInfoId);
        requestParams.put("otherFlag",otherFlag);
        // The reply is handled by deletePolicyResponse, which refreshes the list on success.
        WlbxStringRequest request = new WlbxStringRequest(METHOD_DELETECUSTOMERORDERINFO,requestParams, deletePolicyResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private View.OnClickListener mSelectOrderStatusListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag was set when inflaterOrderStatus built the grid.
            PolicyConditions.OrderStatus orderStatus=((PolicyConditions.OrderStatus)v.getTag());
            if(mSelectOrderStatus!=null)
            {
                // Returns the previous cell to its unselected look, with the name as hint and
                // empty text, so only one cell shows text at a time. Tapping the same cell again
                // resets it and then selects it again.
                mSelectOrderStatus.setHint(((PolicyConditions.OrderStatus)mSelectOrderStatus.getTag()).orderStatusName);
                mSelectOrderStatus.setText(null);
            }
            TextView textView=(TextView)v;
            // Filling in the text marks this cell as selected, and filter() reads that text.
            textView.setText(orderStatus.orderStatusName);
            mSelectOrderStatus=textView;
        }
    };

    private View.OnLongClickListener mSelectOrderStatusLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Acts only on the current selection. Moving the name from text to hint deselects the
            // cell, while mSelectOrderStatus still points to it with empty text, so filter() sends
            // an empty code.
            if(v==mSelectOrderStatus)
            {
                TextView textView=(TextView)v;
                textView.setHint(textView.getText().toString());
                textView.setText(null);
            }
            // Returns true so the long click is consumed and no click follows it.
            return true;
        }
    };

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks=new Application.ActivityLifecycleCallbacks()
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {

        }

        @Override
        public void onActivityStarted(Activity activity)
        {

        }

        @Override
        public void onActivityResumed(Activity activity)
        {

        }

        @Override
        public void onActivityPaused(Activity activity)
        {

        }

        @Override
        public void onActivityStopped(Activity activity)
        {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {

        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            // Compares exact classes, so a subclass of WebViewActivity does not trigger a refresh.
            if(activity.getClass()== WebViewActivity.class)
               mAdapter.refresh();
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the callback registered in onCreate, so the Application stops calling into this
        // destroyed activity.
        getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }
}
