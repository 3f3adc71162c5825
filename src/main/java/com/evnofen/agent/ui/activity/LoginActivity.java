/*
 * Runs a login screen with two modes: SMS verification code and account plus password. The active
 * mode is kept in loginType, "1" or "2". switchLoginType swaps the visible panels.
 * updateLoginButton, which the text watchers on all four inputs also call, enables the button only
 * when both fields of the current mode are non-empty. Pressing login with the agreement box ticked
 * runs login, which validates the fields and then calls loginByCode or loginByPassword. On a
 * "1000" reply these cache the phone, mark the session as logged in, post refresh and filter
 * events, request agent info and finish the activity.
 */
package com.evnofen.agent.ui.activity;

import events.FilterEvent;
import events.HomeRefreshEvent;
import events.OrderRefreshEvent;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.AgentBean;
import com.evnofen.agent.bean.ServerResponse;

import api.ApiClient;
import api.ApiService;
import api.ResponseCallback;

import bus.EventBusHelper;

import config.AppConfig;
import config.LoginState;

import utils.CacheUtils;
import utils.NavigationHelper;

import logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The view fields below are set by the matching view binding class. They are nulled again when
 * that binding is unbound, which is why the timer callbacks check for null.
 */
public class LoginActivity extends BaseActivity {
    @BindView(2131296694)
    LinearLayout ll_phone;
    @BindView(2131296695)
    LinearLayout ll_pw;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone;
    @BindView(2131297199)
    TextView tv_phone_b;
    @BindView(2131297222)
    TextView tv_pw;
    @BindView(2131297223)
    TextView tv_pw_b;
    @BindView(2131296533)
    FrameLayout fl_phone;
    @BindView(2131296534)
    FrameLayout fl_pw;
    @BindView(2131296375)
    Button bt_loginActivity_login;
    @BindView(2131296508)
    EditText et_loginActivity_mobile;
    @BindView(2131296507)
    EditText et_loginActivity_code;
    @BindView(2131296506)
    EditText et_loginActivity_account;
    @BindView(2131296509)
    EditText et_loginActivity_pw;
    @BindView(2131297171)
    TextView tv_loginActivity_getCode;
    @BindView(2131297173)
    TextView tv_loginActivity_protocol;
    @BindView(2131297172)
    TextView tv_loginActivity_policy;
    @BindView(2131296398)
    CheckBox cbAgree;
    @BindView(2131297166)
    TextView tvJoinWanli;


    /**
     * Login mode: "1" means the mobile plus code panel and "2" means the account plus password
     * panel. It starts as "1", and initView sets it to "1" again through switchLoginType.
     * updateLoginButton and login treat any value other than "1" as password mode.
     */
    private String loginType = "1";

    /**
     * The timer is cancelled first so that no further tick or finish callback touches the resend
     * label after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Counts down 60 seconds in 1-second ticks. It is started only after a code request succeeds,
     * and it keeps the resend label disabled until onFinish enables it again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            if (tv_loginActivity_getCode != null) {
                tv_loginActivity_getCode.setTextColor(getResources().getColor(2131099938));
                // The remaining milliseconds are shown as whole seconds by integer division. For
                // example, 59998 / 1000 = 59, so the label reads "59S" after the prefix. The value
                // 0 is never shown here because onFinish replaces the label.
                tv_loginActivity_getCode.setText("重新获取" + l / 1000 + "S");
            }
        }

        @Override
        public void onFinish() {
            if (tv_loginActivity_getCode != null) {
                // Re-enabling the label here is the only thing that undoes the setEnabled(false)
                // in sendVerifyCode, so another code can be requested.
                tv_loginActivity_getCode.setEnabled(true);
                tv_loginActivity_getCode.setTextColor(getResources().getColor(2131099912));
                tv_loginActivity_getCode.setText("重新获取");
            }
        }
    };

    /**
     * Each validator shows its own toast when it rejects input. Callers only need to return on
     * false.
     */
    private boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns false and shows a toast when the number is empty or does not match the 11-digit
     * pattern.
     */
    private boolean validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The pattern requires exactly 11 digits, a leading 1 and a second digit from 3 to 9.
        // String.matches must cover the whole input. For example, "13812345678" passes, while
        // "12812345678" (second digit 2) and "1381234567" (10 digits) fail.
        if (!mobile.matches("[1]{1}[3456789]{1}[0-9]{9}")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validateVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds an AgentBean from the "data" object of the agent-info reply and stores it in the
     * cache under "USER_INFO"/"agent".
     */
    private void saveUserInfo(JSONObject jsonObject) {

        // The "data" field is read as a string and parsed again as its own JSON object.
        JSONObject jsonObjectD = JSON.parseObject(jsonObject.getString("data"));
        String name = jsonObjectD.getString("name");
        String workNo = jsonObjectD.getString("workNo");
        String image = jsonObjectD.getString("image");
        String loginPwdFlag = jsonObjectD.getString("loginPwdFlag");
        String mobile = jsonObjectD.getString("mobile");

        //用户信息保存到本地
        AgentBean agentBean = new AgentBean();
        // The token and public key come from the cache, not from this reply. If they are absent,
        // the empty-string defaults are stored instead.
        agentBean.setAccessToken((String) CacheUtils.get("Access-Token", ""));
        agentBean.setPublicKey((String) CacheUtils.get("Public-Key", ""));
        agentBean.setName(name);
        agentBean.setWorkNo(workNo);
        agentBean.setImage(image);
        agentBean.setLoginPwdFlag(loginPwdFlag);
        agentBean.setMobile(mobile);
        CacheUtils.putObject("USER_INFO", "agent", agentBean);

    }

    /**
     * Starts a service by its action name. setPackage limits the intent to this app's own package.
     */
    private void startFingerprintService() {
        Intent intent = new Intent("com.evnofen.agent.util.fingerprint.JudgeFingureService");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * The policy label's click handler calls this method. It opens WebActivity, passing the page
     * to load in the "purl" extra.
     */
    private void openRegisterPage() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("purl", "https://m.agentapp.example/#/loginRegister");
        startActivity(intent);
    }

    /**
     * The protocol label's click handler calls this method. It opens the page in WebActivity the
     * same way as openRegisterPage.
     */
    private void openPrivacyPage() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("purl", "https://m.agentapp.example/#/loginPrivacy");
        startActivity(intent);
    }

    /**
     * Only exact emptiness is checked here, so whitespace-only input still enables the button. The
     * format checks happen later in login. Both branches pick between the same two backgrounds and
     * set the enabled state to match.
     */
    public void updateLoginButton() {
        if ("1".equals(loginType)) {
            // Code mode needs both the mobile number and the code to be non-empty.
            if ("".equals(et_loginActivity_mobile.getText().toString()) || "".equals(et_loginActivity_code.getText().toString())) {
                bt_loginActivity_login.setBackgroundDrawable(getResources().getDrawable(2131230834));
                bt_loginActivity_login.setEnabled(false);
            } else {
                bt_loginActivity_login.setBackgroundDrawable(getResources().getDrawable(2131230835));
                bt_loginActivity_login.setEnabled(true);
            }
        } else {
            // Password mode needs both the account and the password to be non-empty.
            if ("".equals(et_loginActivity_account.getText().toString()) || "".equals(et_loginActivity_pw.getText().toString())) {
                bt_loginActivity_login.setBackgroundDrawable(getResources().getDrawable(2131230834));
                bt_loginActivity_login.setEnabled(false);
            } else {
                bt_loginActivity_login.setBackgroundDrawable(getResources().getDrawable(2131230835));
                bt_loginActivity_login.setEnabled(true);
            }
        }
    }

    /**
     * Checks the mobile format locally before any network request, so an invalid number never
     * reaches getVerifyCode.
     */
    public void checkMobileAndSendCode() {
        String mobile = et_loginActivity_mobile.getText().toString();
        if (!validateMobile(mobile)) return;
        sendVerifyCode();
    }

    /**
     * Requests the agent profile and saves it on a "1000" code. Any other code, or a failure, is
     * only shown as a toast. Both login flows call it just before finishing the activity.
     */
    public void fetchAgentInfo() {
        ApiClient.instance.create(ApiService.class).getAgentInfo().subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                AppLogger.log("LoginActivity", json);
                JSONObject jsonObject = JSON.parseObject(json);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("1000".equals(code)) {
                    saveUserInfo(jsonObject);
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                AppLogger.log("LoginActivity", e.getMessage());
                Toast.makeText(activity, "获取代理人信息失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the current mobile field to the code endpoint. The field is read again here, so
     * checkMobileAndSendCode has to validate it first.
     */
    public void sendVerifyCode() {
        ApiClient.instance.create(ApiService.class).getVerifyCode(et_loginActivity_mobile.getText().toString()).subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                AppLogger.log("LoginActivity", json);
                JSONObject jsonObject = JSON.parseObject(json);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("1000".equals(code)) {
                    // The timer starts and the label is disabled only after the server accepts the
                    // request, so a rejected or failed request leaves the label clickable.
                    countDownTimer.start();
                    tv_loginActivity_getCode.setEnabled(false);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                AppLogger.log("LoginActivity", e.getMessage());

                Toast.makeText(context, "获取验证码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A type other than "1" or "2" changes neither the mode nor the panels, but the button state
     * is still recalculated.
     */
    public void switchLoginType(String type) {
        if ("1".equals(type)) {
            loginType = "1";
            ll_phone.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden panel's layout space, so switching modes does not shift
            // the screen.
            ll_pw.setVisibility(View.INVISIBLE);
            tv_phone_b.setVisibility(View.VISIBLE);
            tv_pw_b.setVisibility(View.INVISIBLE);
        }
        if ("2".equals(type)) {
            loginType = "2";
            ll_phone.setVisibility(View.INVISIBLE);
            ll_pw.setVisibility(View.VISIBLE);
            tv_phone_b.setVisibility(View.INVISIBLE);
            tv_pw_b.setVisibility(View.VISIBLE);
        }
        // This runs after every switch because the two modes check different field pairs.
        updateLoginButton();
    }

    /**
     * Validates the active mode's fields in order and stops at the first failure, so only one
     * toast is shown. The login request is sent only when both fields pass.
     */
    public void login() {
        if ("1".equals(loginType)) {
            String mobile = et_loginActivity_mobile.getText().toString();
            if (!validateMobile(mobile)) return;

            String verifyCode = et_loginActivity_code.getText().toString();
            if (!validateVerifyCode(verifyCode)) return;

            loginByCode();

        } else {
            String account = et_loginActivity_account.getText().toString();
            if (!validateAccount(account)) return;

            String password = et_loginActivity_pw.getText().toString();
            if (!validatePassword(password)) return;

            loginByPassword();
        }
    }

    /**
     * Posts the mobile number and code as a JSON string. "1000" is a success. "2004" shows the
     * reply's msg, and any other code shows its data field.
     */
    public void loginByCode() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("mobile", et_loginActivity_mobile.getText().toString());
        data.put("validateCode", et_loginActivity_code.getText().toString());

        AppLogger.log("LoginActivity", JSON.toJSONString(data));

        ApiClient.instance.create(ApiService.class).loginByCode(JSON.toJSONString(data)).subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                AppLogger.log("----" + json);
                JSONObject jsonObject = JSON.parseObject(json);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");

                // The same reply is also bound to ServerResponse. Its getters supply the toast
                // text for the non-success branches.
                ServerResponse serverResponse = JSON.parseObject(json, ServerResponse.class);

                if ("1000".equals(code)) {
                    Toast.makeText(context, "验证码登录成功", Toast.LENGTH_SHORT).show();

                    // The phone is cached from the input field, not from the reply.
                    CacheUtils.put("phone", et_loginActivity_mobile.getText().toString());
                    // The session is marked as logged in before the events are posted, so
                    // subscribers that handle them see the new state.
                    LoginState.setLoggedIn(true);
                    EventBusHelper.getInstance().post(new HomeRefreshEvent());
                    EventBusHelper.getInstance().post(new OrderRefreshEvent());
                    // The filter event carries the current AppConfig filter values, so subscribers
                    // apply the same filters after login.
                    FilterEvent oEvent = new FilterEvent();
                    oEvent.setFilterType(AppConfig.filterType);
                    oEvent.setFilterRange(AppConfig.filterRange);
                    oEvent.setFilterStatus(AppConfig.filterStatus);
                    oEvent.setFilterOrder(AppConfig.filterOrder);
                    EventBusHelper.getInstance().post(oEvent);

                    // The profile request is sent, but the activity finishes at once without
                    // waiting for the reply. saveUserInfo runs later, inside that callback.
                    fetchAgentInfo();
                    closeActivity();
                } else if ("2004".equals(code)) {
                    Toast.makeText(activity, serverResponse.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, serverResponse.getData(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                AppLogger.log("LoginActivity", e.getMessage());
                Toast.makeText(context, "登录失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors loginByCode for the account and password pair. Here every code other than "1000"
     * shows the reply's data field.
     */
    public void loginByPassword() {
        Map<String, String> data = new HashMap<String, String>();
        // The account field is sent under the "mobile" key, and it is also cached as "phone" on
        // success.
        data.put("mobile", et_loginActivity_account.getText().toString());
        data.put("password", et_loginActivity_pw.getText().toString());

        ApiClient.instance.create(ApiService.class).loginByPassword(JSON.toJSONString(data)).subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                AppLogger.log("loginByPw---" + json);
                JSONObject jsonObject = JSON.parseObject(json);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                String data = jsonObject.getString("data");
                if ("1000".equals(code)) {
                    Toast.makeText(context, "密码登录成功", Toast.LENGTH_SHORT).show();

                    CacheUtils.put("phone", et_loginActivity_account.getText().toString());
                    LoginState.setLoggedIn(true);
                    EventBusHelper.getInstance().post(new HomeRefreshEvent());
                    EventBusHelper.getInstance().post(new OrderRefreshEvent());
                    FilterEvent oEvent = new FilterEvent();
                    oEvent.setFilterType(AppConfig.filterType);
                    oEvent.setFilterRange(AppConfig.filterRange);
                    oEvent.setFilterStatus(AppConfig.filterStatus);
                    oEvent.setFilterOrder(AppConfig.filterOrder);
                    EventBusHelper.getInstance().post(oEvent);

                    fetchAgentInfo();
                    closeActivity();
                } else {
                    Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                AppLogger.log("LoginActivity", e.getMessage());
                Toast.makeText(context, "登录失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every clickable view in the layout is routed to this one handler. The view binding class
     * installs the listeners.
     */
    @OnClick({2131296533, 2131296534, 2131296375, 2131297171, 2131297173, 2131297172, 2131297166})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_phone:
                switchLoginType("1");
                break;
            case R.id.fl_pw:
                switchLoginType("2");
                break;
            case R.id.bt_loginActivity_login:
                // The login request is sent only when the agreement box is ticked. Otherwise a
                // toast asks the user to accept the agreement first.
                if (cbAgree.isChecked()) {
                    login();
                } else {
                    Toast.makeText(this, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_loginActivity_getCode:
                checkMobileAndSendCode();
                break;
            case R.id.tv_loginActivity_policy:
                openRegisterPage();
                break;
            case R.id.tv_loginActivity_protocol:
                openPrivacyPage();
                break;
            case R.id.tv_join_wanli:
                NavigationHelper.openJoinPage(this);
                break;
        }
    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131492898;
    }

    @Override
    public void initData() {
    }

    /**
     * Order matters here. The password field is masked, mode "1" is applied (which also sets the
     * button once), the service is started, and the button is refreshed. The watchers are added
     * last, so later edits keep the button in step.
     */
    @Override
    public void initView() {
        et_loginActivity_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        switchLoginType("1");
        startFingerprintService();
        updateLoginButton();
        et_loginActivity_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each of the four watchers calls updateLoginButton after every edit, including
                // edits to the inactive mode's fields.
                updateLoginButton();
            }
        });
        et_loginActivity_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        et_loginActivity_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        et_loginActivity_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
    }

    /**
     * Back finishes the activity directly and consumes the event. Any other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
