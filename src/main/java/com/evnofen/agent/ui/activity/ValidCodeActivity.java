/*
 * Takes a four-digit verification code for the number passed in the phone extra and submits both.
 * initData starts a 60-second countdown with the resend text disabled; typing the fourth digit
 * cancels the countdown and posts mobile and validateCode to bindMobile. Tapping resend calls
 * getValidCode and restarts the countdown on success. A reply whose code field is "1000" counts as
 * success: a bind success returns result 1 and finishes, while a bind failure enables resend
 * again.
 */
package com.evnofen.agent.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.view.rectangleboxedittext.VerificationCodeView;

import logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

public class ValidCodeActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitleTV;
    @BindView(R.id.backIcon)
    ImageView mBackIV;
    @BindView(R.id.et_valid_code)
    VerificationCodeView et_rectangle;
    @BindView(R.id.tv_get_valid_code)
    TextView mGetValidCodeTV;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Read from the launching intent's phone extra in initData and reused by both requests.
     */
    private String phone;
    /**
     * Counts down 60 s in 1 s ticks; the resend text stays disabled while it runs and onFinish
     * enables it. A remaining 42500 ms shows as (42s) because the division truncates.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tvTime.setText("(" + l / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            mGetValidCodeTV.setEnabled(true);
            tvTime.setText("");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_valid_code;
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        mTitleTV.setText("输入验证码");
        // Disabled until the countdown started below finishes, so no new code can be requested in
        // the first 60 seconds.
        mGetValidCodeTV.setEnabled(false);
        et_rectangle.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; only exactly four characters submit. Cancelling first
                // stops onFinish from enabling resend while the bind request is pending; the bind
                // callbacks handle re-enabling on failure.
                if (et_rectangle.getInputContent().length() == 4) {
                    countDownTimer.cancel();
                    bindPhone();
                }
            }
        });
        countDownTimer.start();

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.backIcon, R.id.tv_get_valid_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.tv_get_valid_code:
                requestValidCode();
                break;
        }
    }


    public void requestValidCode() {
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onError(Throwable e) {
                AppLogger.log("ValidCodeActivity", e.getMessage());
                Toast.makeText(context, "获取验证码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                AppLogger.log("ValidCodeActivity", result);
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Restarting the same timer object begins a fresh 60-second countdown and disables
                // resend again.
                if ("1000".equals(code)) {
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    mGetValidCodeTV.setEnabled(false);
                    countDownTimer.start();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        ApiService service = ApiClient.instance.create(ApiService.class);
        service.getValidCode(phone).subscribe(callback);
    }

    /**
     * Cancels the timer so no tick writes to the views after finish, then hands result code 1 with
     * an empty intent back to the caller.
     */
    public void finishWithResult() {
        countDownTimer.cancel();
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }

    public void bindPhone() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("validateCode", et_rectangle.getInputContent());

        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onError(Throwable e) {
                AppLogger.log("ValidCodeActivity", e.getMessage());
                Toast.makeText(context, "手机号保存失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                // The countdown was cancelled before the bind, so nothing else will enable resend;
                // these lines do it and clear the frozen seconds text.
                mGetValidCodeTV.setEnabled(true);
                tvTime.setText("");
            }

            @Override
            public void onSuccess(String result) {
                AppLogger.log("ValidCodeActivity", result);
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("1000".equals(code)) {
                    finishWithResult();
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    // Same recovery as onError: a non-"1000" reply leaves the user able to request
                    // a new code.
                    mGetValidCodeTV.setEnabled(true);
                    tvTime.setText("");
                }
            }
        };

        ApiService service = ApiClient.instance.create(ApiService.class);
        service.bindMobile(JSON.toJSONString(map)).subscribe(callback);
    }
}
