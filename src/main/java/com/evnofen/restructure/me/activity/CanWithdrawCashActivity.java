/*
 * Shows the agent's withdrawable amount, fetched under the "proposedPageList" method, and sends
 * the user on to the withdrawal, bank card, history, real-name certification and rule screens.
 * onCreate builds the layout and fires the first request. mResponse stores the result in mData,
 * which every handler that reads it checks first, showing a "data not loaded yet" toast when it is
 * null. The data is reloaded when a withdraw-password success event arrives, when a web view
 * closes on the certification URL, or when a refresh event names this class. After a successful
 * withdrawal, mWithdrawResponse opens a completion screen, posts refresh events for this class and
 * MeActivity, and finishes.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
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
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.event.EventCloseWebView;
import com.evnofen.restructure.me.event.EventRefresh;
import com.evnofen.restructure.me.event.EventWithdrawPassSuccess;
import com.evnofen.restructure.me.model_bean.response.ResponseCanwithdrawCash;
import com.evnofen.restructure.me.model_bean.response.ResponseWithdrawCash;

public class CanWithdrawCashActivity extends FastActivity
{
    /**
     * Stays null until the first successful response and is only replaced on success, so a failed
     * reload keeps the previous data.
     */
    ResponseCanwithdrawCash mData = null;
    public static final String METHOD_CANWITHDRAW="proposedPageList";

    final String METHOD_WITHDRAW_CASH="agentPropose";

    @Bind(R.id.money)
    TextView mMoney;

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init()
    {
        // The layout is inflated by hand so the top area's height can be forced to
        // MeActivity.sTopLayoutHeight before it is shown; that static is an int, so it is 0 if
        // MeActivity has not set it.
        View rootView=LayoutInflater.from(this).inflate(R.layout.activity_can_drawcash,null);
        rootView.findViewById(R.id.topLayout).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,MeActivity.sTopLayoutHeight));
        setContentView(rootView);
        mTitleBar.setLeftIconOnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        mTitleBar.setRightOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The rules page URL comes from mData.proposedRuleUrl, so the button does nothing
                // but warn until data is loaded.
                if(mData==null)
                {
                    N.showShort(CanWithdrawCashActivity.this,"数据未加载完毕,请稍后再试");
                    return;
                }
                Intent intent=new Intent(CanWithdrawCashActivity.this,WebViewActivity.class);
                intent.putExtra("webTitle","提现规则");
                intent.putExtra("url",mData.proposedRuleUrl);
                intent.putExtra("refresh_mode",1);
                intent.putExtra("cache_mode",0);
                startActivity(intent);
            }
        });
        // The event parameter is never read, so passing null is enough for a direct call.
        startCanwithdrawRequest(null);
    }

    /**
     * Runs both when an EventWithdrawPassSuccess is posted and when called directly; the reply is
     * handled asynchronously by mResponse.
     */
    @Event
    private void startCanwithdrawRequest(EventWithdrawPassSuccess type)
    {
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        WlbxGsonRequest request=new WlbxGsonRequest(METHOD_CANWITHDRAW,params,new TypeToken<CommonBean<ResponseCanwithdrawCash>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Event
    private void eWebviewClose(EventCloseWebView e)
    {
        // Without loaded data there is no certification URL to compare against, so the event is
        // ignored.
        if(mData==null) return;
        // Only closing the certification page triggers a reload, because the certification status
        // may have changed there; TextUtils.equals treats two nulls as equal and a single null as
        // different.
        if(TextUtils.equals(e.getUrl(),mData.certificationUrl))
        {
            startCanwithdrawRequest(null);
            System.out.println("刷新可提现界面数据");
        }
    }

    @Event
    private void eRefresh(EventRefresh e)
    {
        // EventRefresh goes to every listener, so each screen compares the request name with its
        // own canonical name; only events built with this class's name reload it.
        if(getClass().getCanonicalName().equals(e.getRequestName()))
            startCanwithdrawRequest(null);
    }

    /**
     * 申请提现
     */
    private void startWithdrawCashRequest(String money,String accInfoId,String password)
    {
        Log.w("withdrawCashNow","money:"+money);
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("proposedMoney",money);
        params.put("agentAccBankInfoId",accInfoId);
        // The request carries the result of Utils.getMd5 on the entered password, with fixed text
        // added before and after it, not the password as typed.
        params.put("password","wlbx123"+ Utils.getMd5(password,false)+"abcd");
        // The server reply is handled by mWithdrawResponse.
        WlbxGsonRequest request=new WlbxGsonRequest(METHOD_WITHDRAW_CASH,params,new TypeToken<CommonBean<ResponseWithdrawCash>>(){}.getType(),mWithdrawResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.withdrawCashNow)public void withdrawCashNow(View view)
    {
        if(mData==null)
        {
            N.showShort(this,"数据未加载完毕,请稍后再试");
            return;
        }
        // Only the exact value "Y" opens the withdrawal form; any other value, including null,
        // sends the user to the certification page with canBack set to false.
        if("Y".equals(mData.isCertification))
        {
            Intent intent=new Intent(this,WithdrawCashActivity.class);
            intent.putExtra("truename",mData.certificationRealName);
            // The label text is passed rather than the field; both come from the same successful
            // response, since mResponse sets them together.
            intent.putExtra("canWithdrawMoney",mMoney.getText().toString());
            startActivity(intent);
        }else {
            Intent intent=new Intent(this,WebViewActivity.class);
            intent.putExtra("url",mData.certificationUrl);
            intent.putExtra("webTitle","实名认证");
            intent.putExtra("canBack",false);
            startActivity(intent);
        }
    }

    @Bind(R.id.openMyCard)public void openMyCard(View view)
    {
        if(mData==null)
        {
            N.showShort(this,"数据未加载完成，请稍后再试");
            return;
        }
        Intent intent=new Intent(this,MyBankcardActivity.class);
        // Uses the same "Y" test as withdrawCashNow, turned into a boolean extra.
        intent.putExtra("isTruenameVerify",TextUtils.equals("Y",mData.isCertification));
        intent.putExtra("truename",mData.certificationRealName);
        startActivity(intent);
    }

    @Bind(R.id.openMyHistory)public void openMyHistory(View view)
    {
        // History needs no loaded data, so there is no null check here.
        startActivity(WithdrawcashHistoryActivity.class);
    }

    @Bind(R.id.openMyTruenameVerify)public void openMyTruenameVerify(View view)
    {
        if(mData==null)
        {
            N.showShort(this,"数据未加载完毕,请稍后再试");
            return;
        }
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra("webTitle","实名认证");
        // Certified users see certificationShowUrl and others see certificationUrl; closing the
        // latter later triggers a reload in eWebviewClose.
        intent.putExtra("url",TextUtils.equals("Y",mData.isCertification)?mData.certificationShowUrl:mData.certificationUrl);
        intent.putExtra("refresh_mode",1);
        intent.putExtra("cache_mode",0);
        intent.putExtra("canBack",false);
        startActivity(intent);
    }

    /**
     * 可提现界面回包
     */
    WlbxGsonResponse<CommonBean<ResponseCanwithdrawCash>> mResponse=new WlbxGsonResponse<CommonBean<ResponseCanwithdrawCash>>()
    {
        @Override
        public void onResponse(CommonBean<ResponseCanwithdrawCash> response)
        {
            super.onResponse(response);
            // On a failed result nothing is shown, and the label and mData keep their earlier
            // values.
            if(response.getSuccess())
            {
                mMoney.setText(response.getObj().proposedMoney);
                mData=response.getObj();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            // A network error only shows a toast; mData stays as it was until a later reload
            // succeeds.
            N.showShort(CanWithdrawCashActivity.this,getString(R.string.err_net));
        }
    };

    /**
     * 提交提现申请数据后回包
     */
    WlbxGsonResponse<CommonBean<ResponseWithdrawCash>> mWithdrawResponse=new WlbxGsonResponse<CommonBean<ResponseWithdrawCash>>()
    {
        @Override
        public void onResponse(CommonBean<ResponseWithdrawCash> response)
        {
            super.onResponse(response);
            if(response.getSuccess())
            {
                N.showShort(CanWithdrawCashActivity.this,"提现成功");
                Intent intent=new Intent(CanWithdrawCashActivity.this,WithdrawCashComplete.class);
                intent.putExtra("bankName",response.getObj().accBankName);
                intent.putExtra("money",response.getObj().proposedMoney);
                startActivity(intent);
                // Two refresh events are posted: one matched by this class's eRefresh and one by
                // MeActivity's, so the balance figures on the Me screen are requested again.
                EventObserver.getInstance().sendEvent(new EventRefresh(CanWithdrawCashActivity.class.getCanonicalName()));
                EventObserver.getInstance().sendEvent(new EventRefresh(MeActivity.class.getCanonicalName()));//刷新"我"界面的代理人余额等信息
                finish();
            }else{
                // On a failed result the server's message is shown and the screen stays open.
                N.showShort(CanWithdrawCashActivity.this,response.getMsg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            N.showShort(CanWithdrawCashActivity.this,getString(R.string.err_net));
        }
    };
}
