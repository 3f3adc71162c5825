/*
 * Logs an agent in with a phone number and an SMS verification code. Typing an 11-character number
 * enables the get-code control. Tapping it sends a code request and starts a 60-second countdown
 * held in timer, and the control stays disabled while that countdown runs. The agreement checkbox
 * gates the login button, and canLogin checks the inputs before requestLogin is sent. A successful
 * reply is copied into Common fields, the shared preferences file and the account manager, and
 * JPush alias and tags are set. The user then goes to MainActivity, or to a completion screen
 * whose result (request 291, result 123) also leads to MainActivity.
 */
package com.evnofen.agent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.LoginBean;
import com.evnofen.javabean.VerifyCodeBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.login.activity.CompleteInformationAct;
import com.evnofen.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseFragmentActivity {

    private EditText etMobile,etCode;
    private CheckBox cbAgree;
    private Button btLogin;
    private TextView tvGetCode;
    /**
     * Non-null only while a countdown runs. afterTextChanged reads it to decide whether the
     * get-code control may be re-enabled, and onFinish resets it to null.
     */
    private CountDownTimer timer;

    /**
     * Passed as the first argument of WlbxGsonRequest to name the server call.
     */
    public final String METHOD_GETCODE = "getValidateCode";
    public final String METHOD_LOGIN = "memberLogin";
    /**
     * Sent as the "url" extra to LegalAgreementActivity when the protocol link is tapped.
     */
    public final String METHOD_PROTOCOL = "https://pms.agency.example/riskProductApp/registerProtocol";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching tvGetCode after the activity is
        // gone.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void bindView(){
        etMobile = (EditText)findViewById(R.id.et_loginActivity_mobile);
        // Watching the mobile field is what re-enables the get-code control once 11 characters are
        // entered.
        etMobile.addTextChangedListener(textWatcher);
        etCode = (EditText)findViewById(R.id.et_loginActivity_code);
        tvGetCode = (TextView)findViewById(R.id.tv_loginActivity_getCode);
        cbAgree = (CheckBox)findViewById(R.id.cb_loginActivity_agree);
        // The listener keeps btLogin enabled only while the agreement box is checked.
        cbAgree.setOnCheckedChangeListener(onCheckedChangeListener);
        btLogin = (Button)findViewById(R.id.bt_loginActivity_login);
    }

    /**
     * Dispatches on the clicked view's id. Each of the four ids takes one branch, and any other id
     * does nothing.
     */
    public void onClick_Event_LoginActivity(View v){
        switch (v.getId()){
            case R.id.tv_loginActivity_cancel:
                finish();
                break;
            case R.id.tv_loginActivity_getCode:
                // Disabled before the request so repeated taps cannot send several codes. Only
                // onFinish or afterTextChanged turns it back on.
                tvGetCode.setEnabled(false);
                requestVerifyCode(etMobile.getText().toString(),verifyCodeRespose);
                // Runs for 60000 ms with 1000 ms ticks, and the label shows whole seconds by
                // integer division. For example, 42500 ms left shows (42).
                timer = new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetCode.setText("重新获取("+millisUntilFinished / 1000+")");
                    }

                    @Override
                    public void onFinish() {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                        // Clearing the field lets afterTextChanged re-enable the control if the
                        // number is edited again later.
                        timer = null;
                    }
                };
                timer.start();
                break;
            case R.id.tv_loginActivity_protocol:
                Intent intent = new Intent(this,LegalAgreementActivity.class);
                intent.putExtra("url",METHOD_PROTOCOL);
                startActivity(intent);
                // Opening the agreement ticks the box. Through the checkbox listener, that also
                // enables the login button.
                cbAgree.setChecked(true);
                break;
            case R.id.bt_loginActivity_login:
                // canLogin returns null when every check passes and otherwise returns the message
                // to show.
                String info = canLogin();
                if(TextUtils.isEmpty(info)){
                    requestLogin(etMobile.getText().toString(),etCode.getText().toString(),loginRespose);
                }else{
                    Toast.makeText(this,info,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the waiting dialog, then queues a request whose reply is parsed into
     * CommonBean<VerifyCodeBean>. The reply goes to the given response object, which dismisses the
     * dialog.
     */
    private void requestVerifyCode(String mobile,WlbxGsonResponse<CommonBean<VerifyCodeBean>> response){
        showWaitingDialog();
        RequestParams params = new RequestParams("mobile",mobile);
        // The anonymous subclass keeps the generic type arguments available at runtime, which a
        // plain class literal would lose.
        TypeToken<CommonBean<VerifyCodeBean>> typeToken = new TypeToken<CommonBean<VerifyCodeBean>>() {
        };
        WlbxGsonRequest<CommonBean<VerifyCodeBean>> request = new WlbxGsonRequest<CommonBean<VerifyCodeBean>>(METHOD_GETCODE,params, typeToken.getType(),response);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Sends the mobile number, the typed code and a device id as machineCode. The dialog is shown
     * after queueing, and loginRespose dismisses it on both success and error.
     */
    private void requestLogin(String mobile,String validateCode,WlbxGsonResponse<CommonBean<LoginBean>> response){
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        params.put("validateCode",validateCode);
        params.put("machineCode", Utils.getPhoneId(this));
        TypeToken<CommonBean<LoginBean>> typeToken = new TypeToken<CommonBean<LoginBean>>() {
        };
        WlbxGsonRequest<CommonBean<LoginBean>> request = new WlbxGsonRequest<CommonBean<LoginBean>>(METHOD_LOGIN,params, typeToken.getType(),response);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
        showWaitingDialog();
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.getId() == R.id.cb_loginActivity_agree){
                btLogin.setEnabled(isChecked);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the control only at exactly 11 characters and only when no countdown runs,
            // so editing the number mid-countdown cannot cut the wait short. A length other than
            // 11 never disables it again.
            if(s.toString().length() == 11 && timer == null){
                tvGetCode.setEnabled(true);
            }
        }
    };


    /**
     * Dismisses the dialog first. On success the returned object is only logged, while a failure,
     * or a success with no object, shows the server message.
     */
    private WlbxGsonResponse<CommonBean<VerifyCodeBean>> verifyCodeRespose = new WlbxGsonResponse<CommonBean<VerifyCodeBean>>(){
        @Override
        public void onResponse(CommonBean<VerifyCodeBean> response) {
            super.onResponse(response);
            try {
                dismissWaitingDialog();
                if(response.getSuccess()){
                    if(response.getObj() != null){
                        debugI(response.getObj().toString());
                    }else{
                        Toast.makeText(LoginActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(LoginActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                // Exceptions raised while handling the reply are logged and reported to the crash
                // manager instead of propagating.
                debugE(e.toString());
                PgyCrashManager.reportCaughtException(e);
            }
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            try {
                dismissWaitingDialog();
                // These checks are independent, so one error can show more than one toast. An
                // error matching none of them shows nothing.
                if (error.networkResponse != null) {
                    ToastUtils.showToast(LoginActivity.this, "网络错误(" + error.networkResponse.statusCode + ")",
                            Gravity.CENTER);
                }
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(LoginActivity.this, "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(LoginActivity.this, "网络链接错误", Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unlike the code reply, this one dismisses the dialog after the try block, so it closes
     * whether the branch succeeded, failed or threw.
     */
    private WlbxGsonResponse<CommonBean<LoginBean>> loginRespose = new WlbxGsonResponse<CommonBean<LoginBean>>(){
        @Override
        public void onResponse(CommonBean<LoginBean> response) {
            super.onResponse(response);
            debugI(response.toString());
            try{
               if(response.getSuccess()){
                   if(response.getObj() !=null){
                       LoginBean loginBean = response.getObj();
                       debugI(loginBean.toString());
                       // These are the same Common fields that MainActivity reloads from the
                       // preferences file in its onCreate.
                       Common.mobile = loginBean.getMobile();
                       Common.ifcomit = loginBean.getIfcomit();
                       Common.agentId = loginBean.getAgentId();
                       Common.isGroupLeader = loginBean.getIsGroupLeader();
                       Common.sharePageUrl = loginBean.getSharePageUrl();
                       String code = loginBean.getRecomeCode();
                       SharedPreferences sp = LoginActivity.this.getSharedPreferences(Common.path,MODE_PRIVATE);
                       SharedPreferences.Editor editor = sp.edit();
                       editor.putString("mobile", Common.mobile);//手机号
                       editor.putString("ifcomit", Common.ifcomit);
                       editor.putString("isGroupLeader", Common.isGroupLeader);
                       editor.putString("agentId", Common.agentId);
                       editor.putString("sharePageUrl",Common.sharePageUrl);
                       editor.putString("quicklyRegisterUrl",loginBean.getQuicklyRegisterUrl());
                       editor.putString("agentMobile",loginBean.getAgentMobile());
                       editor.putString("agentName",loginBean.getAgentName());
                       // commit writes synchronously, so the values are stored before the next
                       // screen starts and reads them.
                       editor.commit();
                       WlbxAccountManage.getInstance().updateByLoginInfo(loginBean);   //保存数据
                       //别名和标签设置到极光推送
                       String alias = WlbxAccountManage.getInstance().getUserMobile();
                       String isLeader = WlbxAccountManage.getInstance().isUserIsGroupLeader();
                       Set<String> tags=new HashSet<String>();
                       tags.add(isLeader);
                       // The alias is the mobile number and the single tag is the group-leader
                       // flag, both read from the account manager after updateByLoginInfo.
                       JPushInterface.setAlias(LoginActivity.this, 0, alias);			//设置别名
                       JPushInterface.setTags(LoginActivity.this, 0, tags);			//设置标签

                       // Only "02" marks the user logged in and opens MainActivity. Any other
                       // value, including null, leaves login false and opens
                       // CompleteInformationAct with the mobile and the getRecomeCode value.
                       if ("02".equals(Common.ifcomit)) {
                           WlbxAccountManage.getInstance().setUserIsLogin(true);           //登录状态保存
                           Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                           intent.putExtra(MainActivity.IS_FROM_LOGIN, true);
                           // IS_FROM_LOGIN makes MainActivity query adverts. The application's
                           // activity stack is cleared before MainActivity starts.
                           WlbxApplication.getInstance().getActivityStack().clearStack();
                           startActivity(intent);
                       } else {
                           WlbxAccountManage.getInstance().setUserIsLogin(false);          //登录状态保存
                           Intent intent = new Intent(LoginActivity.this, CompleteInformationAct.class);
                           intent.putExtra("mobile", Common.mobile);
                           intent.putExtra("code", code);
                           // The request code 291 is matched in onActivityResult.
                           startActivityForResult(intent, 291);
                       }
                   }else{
                       Toast.makeText(LoginActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                   }
               }else{
                   Toast.makeText(LoginActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
               }
            }catch (Exception e){
                debugE(e.toString());
                PgyCrashManager.reportCaughtException(e);
            }
            dismissWaitingDialog();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            try {
                dismissWaitingDialog();
                if (error.networkResponse != null) {
                    ToastUtils.showToast(LoginActivity.this, "网络错误(" + error.networkResponse.statusCode + ")",
                            Gravity.CENTER);
                }
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(LoginActivity.this, "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(LoginActivity.this, "网络链接错误", Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 123 for request 291 completes login. Any other result leaves the user on
        // this screen with login state false.
        if (requestCode == 291 && resultCode == 123) {
            WlbxAccountManage.getInstance().setUserIsLogin(true);           //登录状态保存
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra(MainActivity.IS_FROM_LOGIN, true);
            WlbxApplication.getInstance().getActivityStack().clearStack();
            startActivity(intent);
        }
    }

    /**
     * Checks run in order, so only the first problem is reported: empty mobile, empty code, length
     * not 11, then agreement unchecked. For example, "1380013" with code "1234" gets the
     * incomplete-number message. An exception's text is returned as the message, so login is not
     * sent.
     */
    private String canLogin(){
        try {
            String mobile = etMobile.getText().toString();
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                return "请输入手机号!";
            } else if (TextUtils.isEmpty(code)) {
                return "请输入验证码!";
            } else if(mobile.length() != 11) {
                return "请输入完整的手机号!";
            } else if (!cbAgree.isChecked()) {
                return "请仔细阅读法律说明和隐私政策!";
            }else {
                return null;
            }
        }catch (Exception e){
            return e.toString();
        }
    }


}
