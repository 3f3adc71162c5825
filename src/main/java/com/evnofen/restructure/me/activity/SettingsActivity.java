/*
 * Settings screen that shows the app version, opens the about page, logs the user out and runs a
 * multi-step withdrawal password dialog. The password flow first learns from the income-count
 * request whether a password already exists (isProposePwd). It then either has the server verify
 * the old password before asking for a new one, or goes straight to entering and confirming a new
 * one. One SpecialPasswordDialog is reused across the steps by swapping its title and listener,
 * while mPass carries the first entry to the confirmation step. Logout wipes stored preferences,
 * the Common fields, the push alias and tags and the account, then posts a LogoutEvent.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.AppInformation;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.even.LogoutEvent;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.dialog.SpecialPasswordDialog;
import com.evnofen.restructure.me.event.EventWithdrawPassSuccess;
import com.evnofen.restructure.me.model_bean.response.ResponseIncomeCount;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

//设置界面
public class SettingsActivity extends FastActivity{

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.version)
    TextView mVersion;

    /**
     * Created anew on each showWithdrawPwdAction call, then reused by inputNewPass and
     * inputNewPass2, which change its title and listener instead of opening another dialog; those
     * steps rely on it already being set.
     */
    SpecialPasswordDialog mDialog;

    /**
     * Intent extra: when true, the password flow starts as soon as the screen opens, and a
     * successful change closes the screen.
     */
    public static final String ARG_NEW_WITHDRAW_PASSWORD="newWithdrawPassword";
    final String METHOD_INCOME_COUNT="myIncomeCount";
    final String METHOD_CHANGE_WITHDRAW_PWD="updatePassWord";
    final String METHOD_CHECK_WITHDRAW_PWD="checkOrigialPassWord";

    /**
     * First password entered in the dialog; inputNewPass2 compares the second entry against it.
     */
    String mPass;
    /**
     * Null until the income-count response arrives; "Y" means a withdrawal password already exists
     * and must be verified first. It is set to "Y" after a successful change, so later attempts
     * skip the fetch and start with verification.
     */
    String isProposePwd;

    /**
     * Blocks a second income-count request while one is in flight; both callbacks of mMeResponse
     * reset it.
     */
    boolean isRequesting=false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);
        init();
    }

    private void init(){
        mVersion.setText(AppInformation.getVersionName(this));
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra, the flow waits for a tap on the withdrawal password item.
        if(getIntent().getBooleanExtra(ARG_NEW_WITHDRAW_PASSWORD, false))
            checkIfHadWithdrawPws();
    }

    /**
     * Uses the cached isProposePwd when it is known. Otherwise it asks the server and lets
     * mMeResponse open the dialog once the flag arrives. Repeated taps while the request is
     * pending return early.
     */
    private void checkIfHadWithdrawPws(){
        if(isRequesting)
            return;
        if(isProposePwd!=null)
            showWithdrawPwdAction();
        else{
            isRequesting=true;
            RequestParams params=new RequestParams();
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
            WlbxGsonRequest request=new WlbxGsonRequest<CommonBean<ResponseIncomeCount>>(METHOD_INCOME_COUNT, params, new TypeToken<CommonBean<ResponseIncomeCount>>(){}.getType(),mMeResponse);
            WlbxApplication.getInstance().getmRequestQueue().add(request);
        }
    }

    /**
     * Builds a fresh dialog whose title and message depend on the flag: "Y" asks for the old
     * password, and any other value asks for a new one.
     */
    private void showWithdrawPwdAction(){
        Bundle bundle=new Bundle();
        mDialog=new SpecialPasswordDialog();
        if(TextUtils.equals("Y",isProposePwd)){//如果已经设置了密码，需要进行原密码验证
            bundle.putString("title", "验证原密码");
            bundle.putString("content", "为保障您的数据安全，修改密码");
        }else{//否则，就从输入新密码开始
            bundle.putString("title", "请输入新密码");
            bundle.putString("content", "未设置过提现密码");
        }
        mDialog.setArguments(bundle);
        mDialog.show(getSupportFragmentManager(), new SpecialPasswordDialog.OnClickListener() {
            @Override
            public void onClick(String password) {
                // An empty submission is ignored and leaves the dialog as it is.
                if (TextUtils.isEmpty(password)) {
                    return;
                } else mPass=password;
                // With an existing password, the entry is sent for verification. Without one, it
                // becomes the new password and the flow moves to the confirmation step.
                if(TextUtils.equals("Y",isProposePwd))
                    checkWithdrawPws(password);
                else
                    inputNewPass2();
            }
        });
    }

    //提交原密码验证
    private void checkWithdrawPws(String pass) {
        RequestParams params = new RequestParams();
        final String id = WlbxAccountManage.getInstance().getUserAgentId();
        params.put("agentId", id);
        // The server receives the MD5 of the entry wrapped between a fixed prefix and suffix, not
        // the plain text; inputNewPass2 applies the same transform to the new password.
        pass="wlbx123" + Utils.getMd5(pass, false) + "abcd";
        params.put("originalPwd", pass);
        WlbxGsonRequest gsonRequest = new WlbxGsonRequest(METHOD_CHECK_WITHDRAW_PWD, params, new TypeToken<CommonBean<String>>() {
        }.getType(), mCheckOriginResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(gsonRequest);
    }

    //原密码验证通过后，输入新密码
    private void inputNewPass() {
        // Runs after the old password passes verification. It clears the field and the stored
        // digits, hides the message line, and makes the next submission the first entry of the new
        // password.
        mDialog.getTitle().setText("请输入新密码");
        mDialog.getEditText().setText(null);
        mDialog.clearPass();
        mDialog.getMessage().setVisibility(View.GONE);
        mDialog.setListener(new SpecialPasswordDialog.OnClickListener() {
            @Override
            public void onClick(String password) {
                mPass = password;
                inputNewPass2();
            }
        });
    }

    /**
     * Confirmation step: the next submission must equal mPass. On a match, the transformed
     * password is sent as both newPwd and newPwdNext. On a mismatch, a toast is shown and the
     * dialog stays open for another try, keeping the earlier mPass.
     */
    private void inputNewPass2() {
        mDialog.getTitle().setText("请再次输入密码");
        mDialog.getEditText().setText(null);
        mDialog.clearPass();
        mDialog.setListener(new SpecialPasswordDialog.OnClickListener() {
            @Override
            public void onClick(String password) {
                if (mPass.equals(password)) {
                    RequestParams params = new RequestParams();
                    final String id = WlbxAccountManage.getInstance().getUserAgentId();
                    password = "wlbx123" + Utils.getMd5(password, false) + "abcd";
                    params.put("agentId", id);
                    params.put("newPwd", password);
                    params.put("newPwdNext", password);
                    WlbxGsonRequest gsonRequest = new WlbxGsonRequest(METHOD_CHANGE_WITHDRAW_PWD, params, new TypeToken<CommonBean<String>>() {
                    }.getType(), new WlbxGsonResponse<CommonBean<String>>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            System.out.println("error:" + error.getMessage());
                            N.showShort(SettingsActivity.this, "网络异常,修改提现密码失败");
                        }

                        @Override
                        public void onResponse(CommonBean<String> response) {
                            super.onResponse(response);
                            if (response.getSuccess()) {//如果成功，发出成功事件
                                N.showShort(SettingsActivity.this, "修改提现密码成功");
                                // Records that a password now exists, so the next flow starts with
                                // verification without fetching the flag again.
                                isProposePwd="Y";
                                // Notifies other screens through EventObserver, a separate channel
                                // from the EventBus used on logout.
                                EventObserver.getInstance().sendEvent(new EventWithdrawPassSuccess());
                                if(getIntent().getBooleanExtra(ARG_NEW_WITHDRAW_PASSWORD,false))
                                    finish();
                            } else N.showShort(SettingsActivity.this, response.getMsg());
                        }
                    });
                    WlbxApplication.getInstance().getmRequestQueue().add(gsonRequest);
                } else {
                    N.showShort(SettingsActivity.this, "两次输入的新密码不一致");
                    return;
                }
                // Reached only on a match; the dialog closes right after the request is queued,
                // before any server reply.
                mDialog.dismiss();
            }
        });
    }

    //检查是否设置过提现密码
    WlbxGsonResponse<CommonBean<ResponseIncomeCount>> mMeResponse=new WlbxGsonResponse<CommonBean<ResponseIncomeCount>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            isRequesting=false;
            N.showShort(SettingsActivity.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<ResponseIncomeCount> response) {
            super.onResponse(response);
            // Cleared before the success check, so a failed reply does not leave the guard stuck.
            isRequesting=false;
            if(response.getSuccess()){
                // Caches the flag from the income-count payload and opens the dialog in the
                // matching mode.
                isProposePwd=response.getObj().isProposedPwd;
                showWithdrawPwdAction();
            }else {
                N.showShort(SettingsActivity.this,response.getMsg());
            }
        }
    };

    //验证原密码正确性
    WlbxGsonResponse<CommonBean<String>> mCheckOriginResponse=new WlbxGsonResponse<CommonBean<String>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            isRequesting=false;
            N.showShort(SettingsActivity.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<String> response) {
            super.onResponse(response);
            isRequesting=false;
            if(response.getSuccess()){
                // With "Y", the next step is choosing the new password; otherwise the flow jumps
                // to confirmation.
                if(TextUtils.equals("Y",isProposePwd))//设置过新密码，原密码验证通过，继续修改;否则，设置新密码
                    inputNewPass();
                else
                    inputNewPass2();
            }else {
                N.showShort(SettingsActivity.this,response.getMsg());
            }
        }
    };

    /**
     * 修改提现密码
     *
     */
    @Bind(R.id.action_withdraw_cash_pass)
    public void showWithdrawCashPass(View v){
        checkIfHadWithdrawPws();
    }

    @Bind(R.id.action_about_us)
    public void showAboutUs(View view){
        StringBuffer aboutUsUrl = new StringBuffer();
        aboutUsUrl.append("https://portal.example").append("/riskProductApp/aboutUsInfoUrl?");
        String isGroupLeader;
        isGroupLeader=WlbxAccountManage.getInstance().isUserIsGroupLeader();
        // Any value other than "01", including null, falls to the 02 branch.
        if("01".equals(isGroupLeader))//01是团长
            aboutUsUrl.append("recomType="+"01");
        else//02是业务员
            aboutUsUrl.append("recomType="+"02");

        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("url", aboutUsUrl.toString());
        intent.putExtra("webTitle", "关于我们");
        intent.putExtra("refresh_mode", 0);
        intent.putExtra("cache_mode", 1);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        intent.putExtra("cache_time", 24 * 60 * 60 * 1000L);
        startActivity(intent);
    }

    @Bind(R.id.logout)
    public void toExit(View v){
        String userMobile;
        SharedPreferences sp = getSharedPreferences(
                Common.path, 0);
        SharedPreferences.Editor edit = sp.edit();
        // 存入数据
        edit.putString("mobile", "");
        edit.putString("ifcomit", "");
        edit.putString("isGroupLeader", "");
        edit.putString("agentId", "");
        edit.putString("canSee", "false");
        edit.remove("sharePageUrl");
        edit.remove("quicklyRegisterUrl");
        edit.remove("agentMobile");
        edit.remove("agentName");
        // Under the SharedPreferences editor contract, clear() is applied before the puts and
        // removes at commit, whatever the call order. After apply(), the file holds only the five
        // blank or "false" values written above.
        edit.clear();
        // 提交修改
        edit.apply();
        // Resets the in-memory copies in Common, which the preference edit does not touch.
        Common.mobile = "";
        Common.ifcomit = "";
        Common.isGroupLeader = "";
        Common.agentId = "";
        userMobile = WlbxAccountManage.getInstance().getUserMobile();
        // The group leader flag is read as the push tag before WlbxAccountManage.clear() runs;
        // reversing the order would read it from an already cleared account.
        Set<String> tags = new HashSet<>();
        tags.add(WlbxAccountManage.getInstance().isUserIsGroupLeader());
        // Unregisters the JPush alias and the tag set, each with sequence 0.
        JPushInterface.deleteAlias(this,0);
        JPushInterface.deleteTags(this,0,tags);
        WlbxAccountManage.getInstance().clear();
        // Broadcasts the logout on the default EventBus; this screen then closes itself.
        EventBus.getDefault().post(new LogoutEvent("log out"));
        finish();
    }
}
