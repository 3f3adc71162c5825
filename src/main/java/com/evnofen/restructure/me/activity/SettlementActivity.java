/*
 * Settlement screen for promotion fees. It shows the pending amount passed in by the caller, then
 * fetches from the server a breakdown (promotion fee, recommendation reward, team management
 * reward, remaining amount) and a detail page URL. The rows for the last two amounts are hidden
 * unless the user is a group leader. The detail buttons open either a web page for the promotion
 * fee, once its URL has arrived, or RecommendDetailActivity with a layoutType that selects which
 * breakdown to show.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.fastlib.utils.ScreenUtils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.model_bean.response.ResponseSettlement;

//推广费结算界面
public class SettlementActivity extends FastActivity{
    /**
     * The caller supplies this amount as a string; it is shown as given and not recomputed here.
     */
    public static final String ARG_MONEY="settlementMoney";

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.hint)
    TextView mHint;

    @Bind(R.id.money)//待结算推广费
    TextView mMoney;
    @Bind(R.id.promotionFee)//结算推广费
    TextView mPromotionFee;
    @Bind(R.id.vipRecommendReword)
    TextView mVipRecommendReword;
    @Bind(R.id.gangRecommendReword)//团队管理奖
    TextView mGangRecommendReword;
    @Bind(R.id.remain)//剩余金额
    TextView mRemainFee;
    @Bind(R.id.gangRecommendRewordLayout)
    View mGangRecommendRewordLayout;
    @Bind(R.id.remainLayout)
    View mRemainLayout;

    /**
     * Stays null until a successful response, so the detail button does nothing before then or
     * after a failed request.
     */
    String mPromotionFeeDetailUrl=null;

    final String METHOD_SETTLEMENT="settleFeeDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        init();
    }

    private void init(){
        // Posted so it runs after layout, when getBottom() and the title bar height are measured.
        // The top margin is screen height minus the hint's bottom, the title bar and the status
        // bar, clamped at 0; for example, 1920 - 1500 - 144 - 72 = 204 px. The hint becomes
        // visible only after the margin is applied.
        mHint.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int topMargin= ScreenUtils.getScreenHeight()-mHint.getBottom()-mTitleBar.getHeight()- ScreenUtils.getStatusHeight(SettlementActivity.this);
                if(topMargin<=0)
                    topMargin=0;
                lp.setMargins(0,topMargin,0,0);
                mHint.setLayoutParams(lp);
                mHint.setVisibility(View.VISIBLE);
            }
        });
        // Any flag other than "01", including null, hides the two rows.
        if(!"01".equals(WlbxAccountManage.getInstance().isUserIsGroupLeader())) {//如果是业务员，不显示团队管理奖和最终剩余金额
            mGangRecommendRewordLayout.setVisibility(View.GONE);
            mRemainLayout.setVisibility(View.GONE);
        }
        mMoney.setText(getIntent().getStringExtra(ARG_MONEY));
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs on every onCreate; the amounts stay blank until mResponse fills them.
        startSettlementRequest();


    }

    @Bind(R.id.promotionFeeDetail)
    public void openPromotionFeeDetail(View v){
        // Ignores taps until the server has supplied the detail URL.
        if(mPromotionFeeDetailUrl==null)
            return;
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra("webTitle", "推广费明细");
        intent.putExtra("url", mPromotionFeeDetailUrl);
        startActivity(intent);
    }

    /**
     * Each breakdown button opens RecommendDetailActivity with its own layoutType: 2 here, 1 for
     * the team reward and 3 for the remaining amount.
     */
    @Bind(R.id.vipRecommendRewordDetail)
    public void openVipRecommendRewordDetail(View v){
        Intent intent=new Intent(this,RecommendDetailActivity.class);
        intent.putExtra("layoutType",2);
        startActivity(intent);
    }
//团队管理奖
    @Bind(R.id.gangRecommendRewordDetail)
    public void openGangRecommendRewordDetail(View v){
        Intent intent=new Intent(this,RecommendDetailActivity.class);
        intent.putExtra("layoutType",1);
        startActivity(intent);
    }

    @Bind(R.id.remainDetail)
    public void openRemainDetail(View v){
        Intent intent=new Intent(this,RecommendDetailActivity.class);
        intent.putExtra("layoutType",3);
        startActivity(intent);
    }

    private void startSettlementRequest() {
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // Only the agent id is sent; mResponse fills in the amounts and the URL.
        WlbxGsonRequest request=new WlbxGsonRequest<CommonBean<ResponseSettlement>>(METHOD_SETTLEMENT, params, new TypeToken<CommonBean<ResponseSettlement>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    WlbxGsonResponse<CommonBean<ResponseSettlement>> mResponse=new WlbxGsonResponse<CommonBean<ResponseSettlement>>() {
        @Override
        public void onErrorResponse(VolleyError error){
            super.onErrorResponse(error);
            System.out.println("网络异常:"+error.getMessage());
            // On a network error the fields keep their earlier text and the detail URL stays null.
            N.showShort(SettlementActivity.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<ResponseSettlement> response) {
            super.onResponse(response);
            if(response.getSuccess()){
                mPromotionFee.setText(response.getObj().promotionFee);

                mVipRecommendReword.setText(response.getObj().recomPrize);
                // The team reward and remaining amount are set even for non-leaders; init already
                // hid their rows.
                mGangRecommendReword.setText(response.getObj().recAgentFee);
                mRemainFee.setText(response.getObj().remainFee);

                // Enables the promotion fee detail button.
                mPromotionFeeDetailUrl=response.getObj().promotionFeeUrl;
            }else{
                N.showShort(SettlementActivity.this,response.getMsg());
            }
        }

    };
}
