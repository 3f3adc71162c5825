/*
 * Shows the outcome of a withdrawal, either from bank name and amount passed in the intent or,
 * when ARG_IS_INVOKE_PROGRESSING is true, by querying the server with the serial number and
 * filling the views from the response. Only the query path calls setResult, which maps the
 * returned state onto the status text and colours, so the passed-in path keeps the layout's own
 * status text.
 */
package com.evnofen.restructure.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.me.model_bean.response.WithdrawcashProgressing;

/**
 *1.如果isInvokeProgressing为true，则调用接口查询提现进度，否则就使用传递进来的数据：
 * 调用查询提现进度。
 */

public class WithdrawCashComplete extends FastActivity{
    /**
     * Intent keys: the query flag and serial number come from the history screen, bank name and
     * amount from the withdrawal screen.
     */
    public static final String ARG_IS_INVOKE_PROGRESSING="isInvokeProgressing";
    public static final String ARG_BANK_NAME_AND_CODE="bankName";
    public static final String ARG_MONEY="money";
    public static final String ARG_SERIVAL_NO="serivalNo";

    /**
     * Server method name for the progress query.
     */
    final String METHOD_WITHDRAW_PROGRESSING="expenseResult";
    @Bind(R.id.arrow)
    ImageView mArrow;
    @Bind(R.id.result)
    TextView mResult;
    @Bind(R.id.bankName)
    TextView mBankName;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.iconMoney)
    ImageView mMoneyIcon;
    @Bind(R.id.secondLine)
    View mSecondLine;
    /**
     * Handles the progress query; a network error only shows a toast and the views keep their
     * layout values.
     */
    WlbxGsonResponse<CommonBean<WithdrawcashProgressing>> mResponse=new WlbxGsonResponse<CommonBean<WithdrawcashProgressing>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            N.showShort(WithdrawCashComplete.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<WithdrawcashProgressing> responseBean) {
            super.onResponse(responseBean);

            if(responseBean.getSuccess()){
                mBankName.setText(responseBean.getObj().accBankName);
                mMoney.setText(responseBean.getObj().proposedMoney);
                // Applies the state code only after a successful query.
                setResult(responseBean.getObj().proposeState);
            }else{
                N.showShort(WithdrawCashComplete.this,responseBean.getMsg());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash_complete);

        init();
    }

    private void init(){
        // Tints the done icon white before it is shown.
        mArrow.setImageDrawable(Utils.tintDrawable(getResources().getDrawable(R.drawable.ic_done_black_24dp),getResources().getColor(android.R.color.white)));
        // The flag defaults to false, so callers that pass only bank name and amount get the
        // direct display.
        if(getIntent().getBooleanExtra(ARG_IS_INVOKE_PROGRESSING,false)) {
            startCheckWithdrawProgressing();
        }else{
            mBankName.setText(getIntent().getStringExtra(ARG_BANK_NAME_AND_CODE));
            mMoney.setText(getIntent().getStringExtra(ARG_MONEY));
        }
    }

    private void startCheckWithdrawProgressing(){
        RequestParams param=new RequestParams();
        param.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // The serial number is sent under the same key string used for the intent extra.
        param.put(ARG_SERIVAL_NO,getIntent().getStringExtra(ARG_SERIVAL_NO));
        WlbxGsonRequest<CommonBean<WithdrawcashProgressing>> request=new WlbxGsonRequest<CommonBean<WithdrawcashProgressing>>(METHOD_WITHDRAW_PROGRESSING,param,new TypeToken<CommonBean<WithdrawcashProgressing>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Takes a String state, so it is an overload and not Activity's result-code method. State 1
     * shows success and switches text, icon and second line to the primary colour, 2 shows failed
     * and returned, anything else, null included, shows pending.
     */
    private void setResult(String proposeState){
        if("1".equals(proposeState)){
            mResult.setText("提现成功");
            mResult.setTextColor(getResources().getColor(R.color.colorPrimary));
            mMoneyIcon.setImageResource(R.drawable.money_done);
            mSecondLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }else if("2".equals(proposeState)){
            mResult.setText("提现失败、已退回");
        }else{
            mResult.setText("等待处理中");
        }
    }

    @Bind(R.id.commit)
    public void commit(View v){
        finish();
    }
}
