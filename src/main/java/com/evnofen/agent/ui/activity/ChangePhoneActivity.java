/*
 * Lets a logged-in user replace their phone number and then forces a fresh login. The screen
 * arrives with a validCode extra that initView sends to checkValidCode straight away, reporting
 * the result only in a toast. Submitting checks the typed number locally, asks the server to send
 * a code to it and, on success, opens ValidCodeActivity for a result. When that screen returns, a
 * loading overlay shows for one second, login state is cleared and LoginActivity replaces this
 * screen.
 */
package com.evnofen.agent.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;

import session.LoginState;

import logging.AppLogger;

import java.util.regex.Pattern;

public class ChangePhoneActivity extends BaseActivity {


    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.et_phone)
    EditText et_phone;
    private PopupWindow popupWindow;
    /**
     * Overwritten in initView with the intent's validCode extra, which is null when the extra is
     * absent.
     */
    private String validCode = "";
    /**
     * Matched in onActivityResult to recognise the return from ValidCodeActivity.
     */
    private int requestCode = 100;

    private void startValidCodeActivity(String phone) {
        Intent intent = new Intent(this, ValidCodeActivity.class);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, requestCode);
    }
    private void goToLogin(){
        startActivity(new Intent(this,LoginActivity.class));
        // finish drops this screen from the back stack once the login screen is started.
        finish();
    }

    private boolean checkPhoneInput(){
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Requires exactly 11 digits: a 1, then one of 3 to 9, then nine more digits.
        // String.matches needs the whole input to match, so 13812345678 passes, 12812345678 fails
        // on its second digit and a 12-digit number fails on length.
        Pattern regex = Pattern.compile("[1]{1}[3456789]{1}[0-9]{9}");
        if (!phone.matches(regex.pattern())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }
    @Override
    public void initView() {
        // The thread policy logs network access on this thread. The VM policy is process-wide,
        // logs leaked SQLite objects and kills the process when one is found, and it stays in
        // effect after this screen closes.
        StrictMode.ThreadPolicy gfgPolicy =new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(gfgPolicy);
        StrictMode.VmPolicy vmpolicy =new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);
        validCode = getIntent().getStringExtra("validCode");
        mTitleTV.setText("修改手机号");
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only recolours the button at exactly 11 characters; the button stays clickable
                // either way, so checkPhoneInput is what blocks bad input.
                if(et_phone.getText().toString().length()==11){
                    bt_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_blue_corner_bg));
                }else {
                    bt_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_gray_corner_bg));
                }
            }
        });
        // Runs once per creation, before the user types anything; its outcome does not gate the
        // submit flow.
        verifyValidCode(validCode);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is compared, so any return from ValidCodeActivity, whatever its
        // result code, leads to the logout below.
        if (requestCode == this.requestCode) {
            showLoadingPopup();
            // A Handler built here uses this thread's looper, so the runnable runs on the main
            // thread about 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The overlay may already be gone because any touch on it dismisses it, hence
                    // the isShowing check.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Login state is cleared before navigating so the login screen starts signed
                    // out.
                    LoginState.setLoggedIn(false);
                    LoginState.clear();
                    goToLogin();
                }
            }, 1000);
        }
    }

    @OnClick({R.id.mBackIV, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                requestValidCode();
                break;
            case R.id.mBackIV:
                finish();
                break;
        }
    }

    @Override
    public void initData() {

    }

    public void verifyValidCode(String validCode) {

        ApiClient.INSTANCE.create(ApiService.class)
                .checkValidCode(validCode).subscribe(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                AppLogger.log("ChangePhoneActivity",e.getMessage());
                Toast.makeText(context, "校验验证码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log("ChangePhoneActivity",response);
                JSONObject json = JSON.parseObject(response);
                String code = json.getString("code");
                String msg = json.getString("msg");
                if ("1000".equals(code)) {
                    Toast.makeText(context, "验证码校验成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void requestValidCode() {
        if (!checkPhoneInput()){
            return;
        }
        ApiClient.INSTANCE.create(ApiService.class)
                .sendValidCode(et_phone.getText().toString()).subscribe(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                AppLogger.log("ChangePhoneActivity",e.getMessage());
                Toast.makeText(context, "获取验证码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log("ChangePhoneActivity",response);
                JSONObject json = JSON.parseObject(response);
                String code = json.getString("code");
                String msg = json.getString("msg");

                if ("1000".equals(code)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // The number is read from the field again when the reply arrives, so an edit
                    // made during the request is what gets passed on.
                    startValidCodeActivity(et_phone.getText().toString());
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showLoadingPopup() {

        View dv = inflater.inflate(R.layout.layout_loading, null);
        popupWindow = new PopupWindow(dv, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Any touch on the full-screen overlay dismisses it at once; the delayed task in
        // onActivityResult still runs.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
        // Anchored to the decor view and sized MATCH_PARENT, so the overlay covers the whole
        // window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }
}
