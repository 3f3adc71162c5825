/*
 * Lets an agent withdraw an amount, capped at the available balance, to a chosen bank card. On
 * create it prefills the amount from the intent and requests the card list, whose response
 * preselects the last used card and sets the withdrawal-password flag. Picking another card comes
 * back through onActivityResult. Each amount edit and each card change reruns checkCanWithdrawCash
 * to enable or disable the commit button. Commit either asks for the password and sends the
 * withdrawal, or sends the user off to set a password first. On success it opens
 * WithdrawCashComplete and closes this screen.
 */
package com.evnofen.restructure.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.DialogWaiting;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.dialog.WithdrawCashPwdDialog;
import com.evnofen.restructure.me.event.EventRefresh;
import com.evnofen.restructure.me.event.EventWithdrawPassSuccess;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcard;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcardList;
import com.evnofen.restructure.me.model_bean.response.ResponseWithdrawCash;

import java.util.List;

public class WithdrawCashActivity extends FastActivity{
    /**
     * Intent extra keys. The available amount arrives as a string and serves as display text,
     * initial amount and upper bound; the true name is only forwarded to SelectBankcardActivity.
     */
    public static final String ARG_CAN_WITHDRAW_MONEY="canWithdrawMoney";
    public static final String ARG_TRUENAME="truename";
    /**
     * Server method names passed to WlbxGsonRequest for the card list and for the withdrawal
     * itself.
     */
    final String METHOD_BANKCARD_LIST="expenseListAccBankList";
    final String METHOD_WITHDRAW_CASH="agentPropose";
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.bankIcon)
    ImageView mBackIcon;
    @Bind(R.id.backName)
    TextView mBackName;
    @Bind(R.id.cardName)
    TextView mCardName;
    @Bind(R.id.unSelectHint)
    TextView mUnSelectHint;
    @Bind(R.id.canWithdrawMoney)
    TextView mCanWithdrawMoney;
    @Bind(R.id.money)
    EditText mMoney;
    @Bind(R.id.commit)
    TextView mCommit;
    /**
     * Withdrawal-password flag from the card list or the card picker. Only the exact value Y makes
     * commit ask for the password; any other value, null included, leads to the set-password
     * prompt.
     */
    String isProposedPwd;
    /**
     * Selected card, null until one with a bank name or number is set; while null, commit stops
     * with a toast and the button stays disabled.
     */
    ResponseBankcard mBankcard=null;
    /**
     * Waiting dialog for the withdrawal request. It is created only when null, so repeated
     * password entries do not stack dialogs, and both response paths dismiss and clear it.
     */
    DialogWaiting mLoading=null;
    List<ResponseBankcard> mBanks=null;
    WlbxGsonResponse<CommonBean<ResponseWithdrawCash>> mResponse=new WlbxGsonResponse<CommonBean<ResponseWithdrawCash>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Clearing the spinner on a network error leaves the form usable for another attempt.
            if(mLoading!=null) {
                mLoading.dismiss();
                mLoading=null;
            }
            N.showShort(WithdrawCashActivity.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<ResponseWithdrawCash> responseBean) {
            super.onResponse(responseBean);
            if(mLoading!=null) {
                mLoading.dismiss();
                mLoading=null;
            }
            // On success the server's bank name and amount are handed to the completion screen; on
            // failure the server message is shown and the form stays open.
            if(responseBean.getSuccess()){
                N.showShort(WithdrawCashActivity.this,"提现成功");
                Intent intent=new Intent(WithdrawCashActivity.this,WithdrawCashComplete.class);
                intent.putExtra(WithdrawCashComplete.ARG_BANK_NAME_AND_CODE,responseBean.getObj().accBankName);
                intent.putExtra(WithdrawCashComplete.ARG_MONEY,responseBean.getObj().proposedMoney);
                startActivity(intent);
                // Refresh events keyed by canonical class names tell the withdrawable-balance
                // screen and the profile screen to reload after the balance changed.
                EventObserver.getInstance().sendEvent(new EventRefresh(CanWithdrawCashActivity.class.getCanonicalName()));
                EventObserver.getInstance().sendEvent(new EventRefresh(MeActivity.class.getCanonicalName()));
                // Finishing keeps the filled form out of the back stack behind the completion
                // page.
                finish();
            }else{
                N.showShort(WithdrawCashActivity.this,responseBean.getMsg());
            }
        }
    };
    /**
     * Receives the card list; a network error is left to the base class, so the button simply
     * stays disabled.
     */
    WlbxGsonResponse<CommonBean<ResponseBankcardList>> mBankListResponse=new WlbxGsonResponse<CommonBean<ResponseBankcardList>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonBean<ResponseBankcardList> responseBean) {
            super.onResponse(responseBean);
            // Without a payload no card or flag is set, and commit remains blocked.
            if(responseBean.getObj()==null)
                return;

            mBanks=responseBean.getObj().accBankList;
            // Preselects lastAccBankList; a card with neither bank name nor number is treated by
            // setSelectBankcard as no selection.
            setSelectBankcard(responseBean.getObj().isProposedPwd,responseBean.getObj().lastAccBankList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);

        init();
    }

    private void init(){
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The watcher is added after this prefill, so the prefill does not run
        // checkCanWithdrawCash; the button first gets re-evaluated when the card list response
        // sets a card.
        mCanWithdrawMoney.setText("可提现金额 "+getIntent().getStringExtra(ARG_CAN_WITHDRAW_MONEY));
        mCommit.setEnabled(false);
        mMoney.setText(getIntent().getStringExtra(ARG_CAN_WITHDRAW_MONEY));
        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamp: when the typed value exceeds the available amount the field is replaced
                // by it, e.g. available 100.5 and typed 200 gives 100.5. Text that does not parse,
                // such as empty or a lone dot, skips the clamp.
                String availableMoney=getIntent().getStringExtra(ARG_CAN_WITHDRAW_MONEY);
                try{
                    double availableD=Double.parseDouble(availableMoney);
                    double currentD= Double.parseDouble(s.toString());
                    if(currentD>availableD){
                        mMoney.setText(null);
                        mMoney.append(availableMoney);
                    }
                }catch (NumberFormatException e){

                }

                // keep at most two decimal places
                if(!TextUtils.isEmpty(s)&&s.toString().contains(".")){
                    // For 12.345 the dot is at index 2 and the tail .345 has length 4, which is
                    // over 3, so subSequence(0,5) keeps 12.34.
                    int dianIndex=s.toString().indexOf(".");
                    String sub=s.toString().substring(dianIndex);
                    if(sub.length()>3){
                        mMoney.setText(null);
                        mMoney.append(s.subSequence(0,dianIndex+3));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the rewrites above, so the button follows the
                // final text.
                checkCanWithdrawCash();
            }
        });

        // Until this request answers, mBankcard is null and commit is blocked.
        startCardListRequest();
    }

    @Bind(R.id.withdrawAll)
    public void withdrawAll(View view){
        mMoney.setText(getIntent().getStringExtra(ARG_CAN_WITHDRAW_MONEY));
    }

    @Bind(R.id.openSelectBankCard)
    public void openSelectBankCard(View v){
        Intent intent=new Intent(this,SelectBankcardActivity.class);
        intent.putExtra(ARG_TRUENAME,getIntent().getStringExtra(ARG_TRUENAME));
        // Request code 1 is not checked in onActivityResult; any returned intent that carries a
        // card is applied.
        startActivityForResult(intent,1);
    }

    @Bind(R.id.commit)
    public void commit(View v){
        // An empty amount returns without a message; checkCanWithdrawCash also keeps the button
        // disabled in that state.
        if(TextUtils.isEmpty(mMoney.getText().toString()))
            return;

        // Final so the password callback sends the amount as it was at commit time, even if the
        // field changes while the dialog is open.
        final String proposedMoney=mMoney.getText().toString();

        if(mBankcard==null){
            N.showShort(this,"未选择银行卡");
            return;
        }

        // Y means a withdrawal password exists, so the dialog collects it and its callback shows
        // the waiting dialog and sends the request.
        if(TextUtils.equals("Y",isProposedPwd)){
            WithdrawCashPwdDialog dialog=new WithdrawCashPwdDialog();
            Bundle bundle=new Bundle();
            bundle.putString("content",proposedMoney);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), new WithdrawCashPwdDialog.OnClickListener() {
                @Override
                public void onClick(String pwd) {
                    if(mLoading==null) {
                        mLoading = new DialogWaiting(WithdrawCashActivity.this);
                        mLoading.show();
                    }
                    startWithdrawCashRequest(proposedMoney,mBankcard.agentAccBankInfoId,pwd);
                }
            });
        }else {
            // With no password set, confirming opens SettingsActivity with newWithdrawPassword
            // true; withdrawPassSuccess later sets the flag, so the next commit shows the password
            // dialog.
            FastDialog.showMessageDialog("为了保证您的账户安全，请先设置提现密码", true).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //没有设置提现密码
                    Intent intent=new Intent(WithdrawCashActivity.this,SettingsActivity.class);
                    intent.putExtra("newWithdrawPassword",true);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Posts the withdrawal of amount n to card accBankInfoId for the logged-in agent; the result
     * arrives in mResponse.
     */
    private void startWithdrawCashRequest(String n,String accBankInfoId,String pwd){
        RequestParams param=new RequestParams();
        param.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        param.put("proposedMoney",n);
        param.put("agentAccBankInfoId",accBankInfoId);
        // The password goes out as its MD5 hash placed between two fixed strings, not as typed.
        param.put("password","wlbx123"+Utils.getMd5(pwd,false)+"abcd");
        WlbxGsonRequest<CommonBean<ResponseWithdrawCash>> request=new WlbxGsonRequest<CommonBean<ResponseWithdrawCash>>(METHOD_WITHDRAW_CASH,param,new TypeToken<CommonBean<ResponseWithdrawCash>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Requests the agent's cards and password flag; mBankListResponse applies the result.
     */
    private void startCardListRequest(){
        RequestParams param=new RequestParams();
        param.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        WlbxGsonRequest<CommonBean<ResponseBankcardList>> get=new WlbxGsonRequest<CommonBean<ResponseBankcardList>>(METHOD_BANKCARD_LIST,param,new TypeToken<CommonBean<ResponseBankcardList>>(){}.getType(),mBankListResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(get);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a card, including a null intent, leave the current selection unchanged.
        if(data!=null&&data.getSerializableExtra("card")!=null){
            setSelectBankcard(data.getStringExtra("isProposedPwd"),(ResponseBankcard) data.getSerializableExtra("card"));
        }
    }

    /**
     * Stores the flag and the card together, so a picker result can also update the password flag.
     */
    private void setSelectBankcard(String isproposedPwd,ResponseBankcard bankcard){
        isProposedPwd=isproposedPwd;
        mBankcard=bankcard;
        if(TextUtils.isEmpty(mBankcard.accBankName)&&TextUtils.isEmpty(mBankcard.accBankNo))
            mBankcard=null;

        // Hint, name, number and logo are set only for a real card; the button check runs in both
        // cases.
        if(mBankcard!=null){
            mUnSelectHint.setText("");
            mBackName.setText(mBankcard.accBankName);
            mCardName.setText(mBankcard.accBankNo);
            Glide.with(this).load(mBankcard.accBankLogo).into(mBackIcon);
        }
        checkCanWithdrawCash();
    }

    @Event
    public void withdrawPassSuccess(EventWithdrawPassSuccess event){
        isProposedPwd="Y";
    }

    /**
     * Enables the button only when the field parses to a value above 0 and a card is selected: 0
     * disables it, and an empty field disables it through the NumberFormatException branch.
     */
    private void checkCanWithdrawCash() {
        try{
            double value= Double.parseDouble(mMoney.getText().toString());
            if(mMoney.getText().length()>0&&value>0&&mBankcard!=null){
                mCommit.setBackgroundResource(R.drawable.bg_round_primary);
                mCommit.setTextColor(Color.WHITE);
                mCommit.setEnabled(true);
            }else{
                mCommit.setBackgroundResource(R.drawable.bg_round_grey);
                mCommit.setTextColor(Color.BLACK);
                mCommit.setEnabled(false);
            }
        }catch (NumberFormatException e){
            mCommit.setBackgroundResource(R.drawable.bg_round_grey);
            mCommit.setTextColor(Color.BLACK);
            mCommit.setEnabled(false);
            System.out.println("解析数字异常");
        }
    }
}
