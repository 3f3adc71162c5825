/*
 * Shows the reconciliation breakdown of one month's income: promotion fee, tax paid, VIP and team
 * recommendation rewards, and the team's remaining income. AddupActivity supplies three intent
 * extras: the month, that month's total and the withdrawable amount. The screen requests
 * "amountIncomeDetail" for that month and stores the parsed reply in mData. Each row handler
 * checks mData before opening either a web page or RecommendDetailActivity with a layoutType.
 * Team-only rows are hidden unless the user's group-leader flag is "01". The check-account action
 * posts an EventCloseActivity aimed at AddupActivity and then finishes this screen, so the user
 * goes back past the list as well.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.me.event.EventCloseActivity;
import com.evnofen.restructure.me.model_bean.response.ResponseAddupDetail;

/*
 * 收入明细-累计收入明细的对账明细
 * */
public class AddupDetailActivity extends FastActivity {
    /**
     * These keys must match the ones AddupActivity.onItemClick puts into the intent.
     */
    public static final String ARG_CAN_WITHDRAW_MONEY = "canwithdrawMoney"; //传递可提现金额
    public static final String ARG_INCOME_DATE = "incomeDate";
    public static final String ARG_ADDUP_MONEY_OF_SOMEMONTH = "addupMoneyOfSomeMonth";

    @Bind(R.id.recommendFee)
    TextView mRecommendFee;
    @Bind(R.id.tax)
    TextView mTax;
    @Bind(R.id.vipRecommendReword)
    TextView mVipRecommendReword;
    @Bind(R.id.gangRecommendReword)
    TextView mGangRecommendReword;
    @Bind(R.id.remain)
    TextView mReamin;
    @Bind(R.id.remainLayout)
    View mReaminLauyout;
    @Bind(R.id.gangRecommendRewordLayout)
    View mGangRecommendRewordLayout;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @Bind(R.id.canWithdrawMoney)
    TextView mCanWithdrawMoney;

    ResponseAddupDetail mData;

    final String METHOD_ADDUP_OF_SOMEMONT = "amountIncomeDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addup_detail);
        init();
    }

    private void init(){
        String canWithdraw = "可提现收入（元）：" + getIntent().getStringExtra(ARG_CAN_WITHDRAW_MONEY);
        mRefresh.setRefreshing(true);
        // The prefix "可提现收入（元）：" is 9 characters long, so colouring from index 9 to the end
        // highlights only the amount.
        mCanWithdrawMoney.setText(Utils.getTextSomeOtherColor(9,canWithdraw.length(),canWithdraw,getResources().getColor(R.color.colorPrimary)));
        // The month total is taken from the list screen's row, not from the detail reply.
        mMoney.setText(getIntent().getStringExtra(ARG_ADDUP_MONEY_OF_SOMEMONTH));
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAddupDetailInterface();
            }
        });

        // The constant is compared against the flag, so a null flag also counts as not a team
        // manager and hides both team-only rows.
        if(!"01".equals(WlbxAccountManage.getInstance().isUserIsGroupLeader())){   //如果不是团队管理者
            mReaminLauyout.setVisibility(View.GONE);
            mGangRecommendRewordLayout.setVisibility(View.GONE);
        }

        requestAddupDetailInterface();
    }

    private void requestAddupDetailInterface(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // The month arrives in "<year>-<month>" form, converted from the list row's text in
        // AddupActivity.
        requestParams.put("incomeDate",getIntent().getStringExtra(ARG_INCOME_DATE));

        WlbxGsonRequest<CommonBean<ResponseAddupDetail>> request = new WlbxGsonRequest<CommonBean<ResponseAddupDetail>>(METHOD_ADDUP_OF_SOMEMONT,requestParams,
                new TypeToken<CommonBean<ResponseAddupDetail>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.recommendFeeLayout)
    public void openRecommendFeeDetail(View view){
        // mData stays null until a successful reply. Without this check promotionFeeUrl would be
        // read from null; the other row handlers use the same check so that no row opens before
        // the data has loaded.
        if(mData == null){
            N.showShort(this,"数据加载异常，请等待数据加载完毕或刷新重试");
            return;
        }
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("url",mData.promotionFeeUrl);
        intent.putExtra("webTitle","推广费明细");
        intent.putExtra("cache_mode", 0);
        intent.putExtra("refresh_mode", 1);
        startActivity(intent);
    }

    @Bind(R.id.vipRecommendRewordLayout)
    public void openVipRecommendRewordLayout(View view){
        if(mData == null){
            N.showShort(this,"数据加载异常，请等待数据加载完毕或刷新重试");
            return;
        }

        Intent intent = new Intent(this,RecommendDetailActivity.class);
        // layoutType picks which breakdown RecommendDetailActivity shows. This screen sends 5 for
        // VIP rewards, 4 for team rewards and 6 for remaining income.
        intent.putExtra("layoutType",5);
        intent.putExtra("date",getIntent().getStringExtra(ARG_INCOME_DATE));
        startActivity(intent);
    }

    @Bind(R.id.gangRecommendRewordLayout)
    public void openGangRecommendRewordLayout(View view){
        if(mData == null){
            N.showShort(this,"数据加载异常，请等待数据加载完毕或刷新重试");
            return;
        }

        Intent intent = new Intent(this,RecommendDetailActivity.class);
        intent.putExtra("layoutType",4);
        intent.putExtra("date",getIntent().getStringExtra(ARG_INCOME_DATE));
        startActivity(intent);

    }

    @Bind(R.id.remainLayout)
    public void openRemainLayout(View view){
        if(mData == null){
            N.showShort(this,"数据加载异常，请等待数据加载完毕或刷新重试");
            return;
        }

        Intent intent = new Intent(this,RecommendDetailActivity.class);
        intent.putExtra("layoutType",6);
        intent.putExtra("date",getIntent().getStringExtra(ARG_INCOME_DATE));
        startActivity(intent);
    }

    WlbxGsonResponse<CommonBean<ResponseAddupDetail>> mResponse = new WlbxGsonResponse<CommonBean<ResponseAddupDetail>>(){
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            mRefresh.setRefreshing(false);
            N.showShort(AddupDetailActivity.this,volleyError.getMessage());
        }

        @Override
        public void onResponse(CommonBean<ResponseAddupDetail> response) {
            super.onResponse(response);
            mRefresh.setRefreshing(false);
            // On failure nothing is shown and mData keeps its earlier value, so rows loaded before
            // a failed refresh remain usable.
            if(response.getSuccess()){
                // Stored first so the row handlers can open details as soon as this reply is
                // accepted.
                mData = response.getObj();

                mRecommendFee.setText(response.getObj().promotionFee);                 //推广费
                mVipRecommendReword.setText(response.getObj().recomPrize);
                mTax.setText(response.getObj().taxFee);                                    //已缴纳个税
                mGangRecommendReword.setText(response.getObj().recAgentFee);
                mReamin.setText(response.getObj().remainFee);                       //团队剩余收入
            }
        }
    };

    @Bind(R.id.check_account)
    public void checkAccount(View v) {
        // AddupActivity.closeSelf finishes only when the class carried by the event equals its own
        // class. Together with the finish call below, this screen and the list both close.
        EventObserver.getInstance().sendEvent(new EventCloseActivity(AddupActivity.class));
        finish();
    }

    @Bind(R.id.back)
    public void back(View view){
        finish();
    }
}
