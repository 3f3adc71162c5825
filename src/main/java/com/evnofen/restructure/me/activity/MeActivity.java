/*
 * Runs the "Me" screen: the logged-in agent's avatar, consultant contact, income figures and a
 * switch for promotion visibility, plus links to many other screens. onCreate sets the layout,
 * initialises data only when a user is logged in, and records the top area's height in
 * sTopLayoutHeight for CanWithdrawCashActivity to reuse. Two requests, one for this month's
 * estimated income and one for the income counts, are sent on init and on each pull-to-refresh,
 * and both response listeners stop the refresh spinner. The income reply fills four labels and
 * stores mData, which openBalancing and openAddupIncome read. Events reload the avatar and
 * contact, or request the income counts again.
 */
package com.evnofen.restructure.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.fastlib.utils.ScreenUtils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.ContactUsDialog;
import com.evnofen.agent.MyRecommendActivity;
import com.evnofen.agent.PersonalOrderActivity;
import com.evnofen.agent.ProductFeeActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.RecommendActivity;
import com.evnofen.agent.TeamOrderActivity;
import com.evnofen.agent.UserInformationActivity;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.application.WlbxSettingManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.me.dialog.ConsulterListDialog;
import com.evnofen.restructure.me.event.EventRefresh;
import com.evnofen.restructure.me.event.EventUserDataUpdate;
import com.evnofen.restructure.me.model_bean.response.ResponseIncomeCount;

import java.io.File;

public class MeActivity extends FastActivity{
    @Bind(R.id.topLayout)          View mTopLayout;
    @Bind(R.id.teamOrder)          View mTeamOrder;
    @Bind(R.id.avatar)             ImageView mAvatar;
    @Bind(R.id.thisMonthIncome)    TextView mThisMonthIncome;
    @Bind(R.id.canWithdrawCash)    TextView mCanWithdrawCash;
    @Bind(R.id.balancing)          TextView mBalancing;
    @Bind(R.id.addUpIncome)        TextView mAddUpIncome;
    @Bind(R.id.consultName)        TextView mConsultName;
    @Bind(R.id.phone)              TextView mConsultPhone;
    @Bind(R.id.refresh)            SwipeRefreshLayout mRefresh;
    @Bind(R.id.promotionToggle)    ToggleButton mPromotionToggle;
    @Bind(R.id.thisMonthEstimateIncome) TextView mThisMonthEstimateIncome;

    final String METHOD_ESTIMATE_INCOME_COUNT="queryAgentSameMonthIncome";
    final String METHOD_INCOME_COUNT="myIncomeCount";

    /**
     * Stays null until the first successful income reply; openBalancing then falls back to "0" and
     * openAddupIncome shows a toast.
     */
    ResponseIncomeCount mData=null;

    /**
     * Written in every onCreate and read by CanWithdrawCashActivity to size its own top area; it
     * is 0 until this activity has been created.
     */
    public static int sTopLayoutHeight;

    /**
     * 初始化,已登录时才初始化界面数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me2);
        // When logged out, no listeners are attached, no requests are sent and the spinner is
        // never started; only the height below is still recorded.
        if(WlbxAccountManage.getInstance().isUserIsLogin())
            init();
        // Measured after setContentView and whether or not a user is logged in, so the value is
        // set either way.
        sTopLayoutHeight=ScreenUtils.getSize(mTopLayout).y;
    }

    private void init()
    {
        // The spinner is cleared by whichever of the two response listeners replies first, even if
        // the other request is still pending.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        //团队订单仅对团队长显示
        mTeamOrder.setVisibility("01".equals(WlbxAccountManage.getInstance().isUserIsGroupLeader())?View.VISIBLE:View.GONE);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull-to-refresh sends both requests, while eRefresh sends only the income
                // count request.
                startEstimateIncomeCountRequest();
                startIncomeCountRequest();
            }
        });

        Glide.with(this).load(WlbxAccountManage.getInstance().getImageUrl()).dontTransform().dontAnimate().into(mAvatar);
        // The null and empty checks guard the get(0) call; only the first entry is shown, and
        // otherwise the labels keep their layout text.
        if(WlbxAccountManage.getInstance().getAgentNameWithMobile()!=null&&!WlbxAccountManage.getInstance().getAgentNameWithMobile().isEmpty())
        {
            mConsultName.setText(WlbxAccountManage.getInstance().getAgentNameWithMobile().get(0).agentNameNew);
            mConsultPhone.setText(WlbxAccountManage.getInstance().getAgentNameWithMobile().get(0).agentMobileNew);
        }

        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write the setting back.
        mPromotionToggle.setChecked(WlbxSettingManage.getInstance().isPromotionVisible());
        mPromotionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                WlbxSettingManage.getInstance().setPromotionVisible(b);
            }
        });
        startEstimateIncomeCountRequest();
        startIncomeCountRequest();
    }

    private void startEstimateIncomeCountRequest()
    {
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        // The estimate arrives as a plain string inside CommonBean, not as a bean.
        WlbxGsonRequest request=new WlbxGsonRequest(METHOD_ESTIMATE_INCOME_COUNT,params,new TypeToken<CommonBean<String>>(){}.getType(),mEstimateCountResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private void startIncomeCountRequest()
    {
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        WlbxGsonRequest request=new WlbxGsonRequest(METHOD_INCOME_COUNT,params,new TypeToken<CommonBean<ResponseIncomeCount>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Repeats the avatar and contact part of init, so changes made on other screens show up
     * without reopening this one.
     */
    @Event public void userUpdate(EventUserDataUpdate e)
    {
        Glide.with(this).load(WlbxAccountManage.getInstance().getImageUrl()).dontTransform().dontAnimate().into(mAvatar);
        if(WlbxAccountManage.getInstance().getAgentNameWithMobile()!=null&&!WlbxAccountManage.getInstance().getAgentNameWithMobile().isEmpty())
        {
            mConsultName.setText(WlbxAccountManage.getInstance().getAgentNameWithMobile().get(0).agentNameNew);
            mConsultPhone.setText(WlbxAccountManage.getInstance().getAgentNameWithMobile().get(0).agentMobileNew);
        }
    }

    @Event public void eRefresh(EventRefresh e)
    {
        // Matches only refresh events named with this class, such as the one
        // CanWithdrawCashActivity sends after a successful withdrawal; only the income counts are
        // requested again.
        if(getClass().getCanonicalName().equals(e.getRequestName()))
            startIncomeCountRequest();
    }

    WlbxGsonResponse<CommonBean<String>> mEstimateCountResponse=new WlbxGsonResponse<CommonBean<String>>()
    {
        @Override
        public void onResponse(CommonBean<String> response)
        {
            super.onResponse(response);
            mRefresh.setRefreshing(false);
            if(response.getSuccess())
            {
                // A null estimate is shown as "0.00" rather than the text "null".
                String str=String.format(getString(R.string.me_this_month_estimate_income),response.getObj()==null?"0.00":response.getObj());
                // The tint runs from index 6 up to length-1, so the first six characters and the
                // last one keep their default colour; for a 12-character string, indices 6 through
                // 10 are tinted.
                SpannableStringBuilder spBuilder=tintText(str,6,str.length()-1,getResources().getColor(R.color.tv_value));
                mThisMonthEstimateIncome.setText(spBuilder);
            }else
                N.showShort(MeActivity.this,response.getMsg());
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            mRefresh.setRefreshing(false);
            N.showShort(MeActivity.this,getString(R.string.err_net));
        }
    };

    WlbxGsonResponse<CommonBean<ResponseIncomeCount>> mResponse=new WlbxGsonResponse<CommonBean<ResponseIncomeCount>>()
    {
        @Override
        public void onResponse(CommonBean<ResponseIncomeCount> response)
        {
            super.onResponse(response);
            mRefresh.setRefreshing(false);
            if(response.getSuccess())
            {
                mThisMonthIncome.setText(String.format(getString(R.string.me_this_month_income),response.getObj().incomethIsMonth));
                mCanWithdrawCash.setText(String.format(getString(R.string.me_can_withdrawcash),response.getObj().withdrawCash));
                mBalancing.setText(String.format(getString(R.string.me_balancing),response.getObj().balanceNow));
                mAddUpIncome.setText(String.format(getString(R.string.me_addup_income),response.getObj().amountOfIncome));
                // The labels are filled before mData is stored; on failure both keep their earlier
                // values.
                mData=response.getObj();
            }else
                N.showShort(MeActivity.this,response.getMsg());
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            mRefresh.setRefreshing(false);
            N.showShort(MeActivity.this,getString(R.string.err_net));
        }
    };

    /**
     * Colours str from start (inclusive) to end (exclusive); out-of-range indices make setSpan
     * throw IndexOutOfBoundsException. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either
     * edge uncoloured.
     */
    public static SpannableStringBuilder tintText(String str,int start,int end,int color)
    {
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(str);
        ForegroundColorSpan span=new ForegroundColorSpan(color);
        spannableStringBuilder.setSpan(span,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Bind(R.id.openSettings)public void openSettings(View v)
    {
        startActivity(SettingsActivity.class);
    }

    @Bind(R.id.openCanwithdrawCash)public void openCanwithdrawCash(View v)
    {
        startActivity(CanWithdrawCashActivity.class);
    }

    @Bind(R.id.openBalancing)public void openBalancing(View v)
    {
        Intent intent=new Intent(this,SettlementActivity.class);
        // Unlike openAddupIncome, this screen still opens before data loads, receiving "0" as the
        // amount.
        intent.putExtra("settlementMoney",mData==null?"0":mData.balanceNow);
        startActivity(intent);
    }

    @Bind(R.id.openAddupIncome)public void openAddupIncome(View v)
    {
        if(mData==null)
        {
            N.showShort(this,"数据加载失败,请重新刷新数据");
            return;
        }
        Intent intent=new Intent(this,AddupActivity.class);
        // The withdrawable amount from the last successful income reply is passed on.
        intent.putExtra("canWithdrawMoney",mData.withdrawCash);
        startActivity(intent);
    }

    @Bind(R.id.onUserLine)public void onUserLine(View v)
    {
        startActivity(UserInformationActivity.class);
    }

    @Bind(R.id.openMyRecommend)public void openMyRecommend(View v)
    {
        startActivity(MyRecommendActivity.class);
    }

    @Bind(R.id.openPartnerFee)public void openPartnerFee(View v)
    {
        startActivity(ProductFeeActivity.class);
    }

    @Bind(R.id.togglePromotionVisibility)public void togglePromotionVisibility(View v)
    {
        // When init has run, the listener fires here and saves the new state; the explicit save
        // below covers the logged-out case, where no listener was attached.
        mPromotionToggle.setChecked(!mPromotionToggle.isChecked());
        WlbxSettingManage.getInstance().setPromotionVisible(mPromotionToggle.isChecked());
    }

    @Bind(R.id.openRecommendReword)public void openRecommendReword(View v)
    {
        startActivity(RecommendActivity.class);
    }

    @Bind(R.id.openTeamOrder)public void openTeamOrder(View v)
    {
        startActivity(TeamOrderActivity.class);
    }

    @Bind(R.id.openMyOrder)public void openMyOrder(View v)
    {
        startActivity(PersonalOrderActivity.class);
    }

    @Bind(R.id.openHelpCenter)public void openHelpCenter(View v)
    {
        Intent intent=new Intent(MeActivity.this,WebViewActivity.class);
        intent.putExtra("url", "https://app.example"+ File.separator+"riskProductApp/helpCenterUrl");
        intent.putExtra("webTitle","帮助中心");
        intent.putExtra("cache_mode",0);
        intent.putExtra("refresh_mode",1);
        startActivity(intent);
    }

    @Bind(R.id.openContactUs)public void openContactUs(View v)
    {
        Dialog dialog=new ContactUsDialog(this);
        // Both dialogs on this screen can be closed by tapping outside them.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Bind(R.id.openConsulterList)public void openConsulterList(View v)
    {
        Dialog dialog=new ConsulterListDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
