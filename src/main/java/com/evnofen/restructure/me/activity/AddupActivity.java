/*
 * Shows the current agent's cumulative income as a list, one row per month, with a total at the
 * top. The list comes from the "amountIncomeList" endpoint through the application's Volley
 * request queue and is rendered by AddupAdapter. init wires the title bar, pull-to-refresh and row
 * clicks, then sends the first request. Both refresh and the date filter dialog re-run that same
 * request; the filter writes mStartDate and mEndDate first. The shared mResponse callback stops
 * the spinner, updates the filter caption, sums the amounts into the total and hands the list to
 * the adapter. Tapping a row opens AddupDetailActivity, which can close this screen with an
 * EventCloseActivity.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.fragment.TeamIncomeScreenFragment;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.adapter.AddupAdapter;
import com.evnofen.restructure.me.event.EventCloseActivity;
import com.evnofen.restructure.me.model_bean.response.ResponseAddup;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收入明细-累计收入明细列表
 */
public class AddupActivity extends FastActivity implements AdapterView.OnItemClickListener{
    /**
     * Intent extra key read in onItemClick and forwarded unchanged to the detail screen as its
     * withdrawable amount.
     */
    public static final String ARG_CANWITHDRAW_MONEY = "canWithdrawMoney";

    @Bind(R.id.startDateAndEndDate)
    TextView mFilterDate;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    final String METHOD_ADDUP_LIST = "amountIncomeList"; //累计收入列表接口方法名

    /**
     * An empty string means no filter: the request then omits the date parameter, and the caption
     * is left as it is. The filter values persist, so later pull-to-refresh requests keep using
     * them.
     */
    String mStartDate = "";
    String mEndDate = "";

    AddupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addup);
        init();
    }

    private void init(){
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Turned on before the first request so the spinner shows during the initial load; both
        // mResponse callbacks turn it off.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startAddupListRequest();
            }
        });

        // The adapter must exist before startAddupListRequest runs, because mResponse calls
        // mAdapter.setData when the reply arrives.
        mList.setAdapter(mAdapter = new AddupAdapter(this));
        mList.setOnItemClickListener(this);

        startAddupListRequest();
    }

    /**
     * Handler bound to R.id.cancel; opens the date-range dialog.
     */
    @Bind(R.id.cancel)
    public void filter(View v){
        final TeamIncomeScreenFragment fragment = new TeamIncomeScreenFragment();
        fragment.setOnValueChangeListener(new TeamIncomeScreenFragment.onValueChangeListener() {
            @Override
            public void onValue(String startDate, String endDate) {
                // The dates are stored before the request because startAddupListRequest reads the
                // fields, not the callback arguments.
                mStartDate = startDate;
                mEndDate = endDate;
                startAddupListRequest();
            }
        });
        fragment.show(getFragmentManager(),"filterDateDialog");
    }

    @Event
    public void closeSelf(EventCloseActivity eventCloseActivity){
        // Matches on the class, so AddupDetailActivity.checkAccount can close this list by passing
        // AddupActivity.class.
        if(getClass()==eventCloseActivity.getClaName())
            finish();
    }

    private void startAddupListRequest(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // Cuts the value at its last '-', so a "YYYY-MM-DD" string is sent as "YYYY-MM". The value
        // must contain a '-', because lastIndexOf returns -1 otherwise and substring(0,-1) throws.
        if(!TextUtils.isEmpty(mStartDate)) requestParams.put("startDate",mStartDate.substring(0,mStartDate.lastIndexOf("-")));
        if(!TextUtils.isEmpty(mEndDate)) requestParams.put("endDate",mEndDate.substring(0,mEndDate.lastIndexOf("-")));

        // The anonymous TypeToken subclass captures the full nested generic type, so Gson can
        // build a List of ResponseAddup inside CommonBean.
        WlbxGsonRequest<CommonBean<List<ResponseAddup>>> request = new WlbxGsonRequest<CommonBean<List<ResponseAddup>>>(METHOD_ADDUP_LIST,requestParams,
                new TypeToken<CommonBean<List<ResponseAddup>>>(){}.getType(),mResponse);
        // Queued asynchronously; the result arrives through mResponse. Overlapping refresh and
        // filter requests each call it, so the last reply to arrive wins.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResponseAddup data = mAdapter.getItem(position);
        Intent intent = new Intent(this,AddupDetailActivity.class);
        intent.putExtra(AddupDetailActivity.ARG_CAN_WITHDRAW_MONEY,getIntent().getStringExtra(ARG_CANWITHDRAW_MONEY));
        intent.putExtra(AddupDetailActivity.ARG_ADDUP_MONEY_OF_SOMEMONTH,data.incomeMoney);
        // Converts "<year>年<month>月" to "<year>-<month>", the form the detail screen sends as
        // incomeDate: 年 becomes '-' and 月 is dropped.
        intent.putExtra(AddupDetailActivity.ARG_INCOME_DATE,data.incomeDate.replace("年", "-").replace("月",""));
        startActivity(intent);
    }

    /*计算累计收入列表中总金额*/
    private void computeMoney(List<ResponseAddup> datas){
        // A null or empty list shows "0.00" rather than leaving the previous total.
        if(datas == null || datas.isEmpty()){
            mMoney.setText("0.00");
            return;
        }

        double count = 0.0d;
        for(ResponseAddup data : datas){
            try{
                // An entry whose amount does not parse is logged and skipped, so the total covers
                // only numeric values. For example, "12.5", "abc" and "7.5" give 20.0.
                count+= Double.parseDouble(data.incomeMoney);
            }catch (NumberFormatException e){
                System.out.println("计算累计收入实际金额时异常");
            }
        }
        // The pattern forces exactly two decimals, so 20.0 is shown as "20.00".
        DecimalFormat df = new DecimalFormat("0.00");
        mMoney.setText(df.format(count));
    }

    WlbxGsonResponse<CommonBean<List<ResponseAddup>>> mResponse = new WlbxGsonResponse<CommonBean<List<ResponseAddup>>>(){
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            mRefresh.setRefreshing(false);
            N.showShort(AddupActivity.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<List<ResponseAddup>> response) {
            super.onResponse(response);
            mRefresh.setRefreshing(false);
            // The caption changes only when both dates are set, and it uses the same year-month
            // trimming as the request.
            if(!TextUtils.isEmpty(mStartDate) && !TextUtils.isEmpty(mEndDate))
                mFilterDate.setText(mStartDate.substring(0,mStartDate.lastIndexOf("-")) + "到" + mEndDate.substring(0,mEndDate.lastIndexOf("-")) + "的收入");

            // On failure the previous list and total stay on screen, and only the server message
            // is shown.
            if(response.getSuccess()){
                computeMoney(response.getObj());
                mAdapter.setData(response.getObj());
            }else
                N.showShort(AddupActivity.this,response.getMsg());
        }
    };
}
