/*
 * Lets the user set a new password entered twice, with a toggle that shows or hides both fields.
 * Text watchers on both fields enable the submit button only while each holds at least 8
 * characters. Pressing it runs the format check on each entry and then the equality check, and
 * only if all pass does submitChange send both values. A success code shows a loading overlay for
 * one second and closes the screen; any other code or a network error only shows a toast.
 */
package com.evnofen.agent.ui.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;

import logging.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ChangePwActivity extends BaseActivity {


    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_pw)
    EditText et_pw;
    @BindView(R.id.et_repw)
    EditText et_repw;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.iv_check)
    ImageView iv_check;
    /**
     * Set by showLoadingPopup and read by the delayed close after a successful change.
     */
    private PopupWindow popupWindow;

    private boolean checkPasswordFormat(String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
         // Needs 8 to 20 ASCII letters and digits, with at least one digit, one lowercase and one
         // uppercase letter: Abcdef12 passes, abcdef12 fails for lack of an uppercase letter, and
         // Abcdef1! fails because ! is outside the allowed characters.
         Pattern regex = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[a-zA-Z0-9]{8,20}$");
        if (!password.matches(regex.pattern())) {
            Toast.makeText(this, "请输入正确格式的密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkPasswordsMatch(String password1,String password2) {
        // Reached only after both entries pass the format check, so this toast appears just when
        // each value is valid but the two differ.
        if (!password1.equals(password2)) {
            Toast.makeText(this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        mTitleTV.setText("修改密码");
        // Both fields start masked; the ll_check toggle switches them together.
        et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_repw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same test, so editing either field re-evaluates the
                // button. 8 matches the regex's minimum, so shorter input never reaches the format
                // toast; unlike ChangePhoneActivity, the button is actually disabled here.
                if (et_pw.getText().toString().length() >= 8&&et_repw.getText().toString().length()>=8) {
                    //enable the button
                    btSubmit.setEnabled(true);
                    btSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_blue_corner_bg));
                } else {
                    //disable the button
                    btSubmit.setEnabled(false);
                    btSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_gray_corner_bg));
                }

            }
        });
        et_repw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first watcher, repeated because each field needs its own
                // listener.
                if (et_pw.getText().toString().length() >= 8&&et_repw.getText().toString().length()>=8) {
                    //enable the button
                    btSubmit.setEnabled(true);
                    btSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_blue_corner_bg));
                } else {
                    //disable the button
                    btSubmit.setEnabled(false);
                    btSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_gray_corner_bg));
                }

            }
        });


    }

    @OnClick({R.id.mBackIV, R.id.bt_submit,R.id.ll_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // && stops at the first failing check, so at most one toast shows: first the new
                // password's format, then the repeat's format, then whether they match.
                if (checkPasswordFormat(et_pw.getText().toString()) && checkPasswordFormat(et_repw.getText().toString()) && checkPasswordsMatch(et_pw.getText().toString(),et_repw.getText().toString())) {
                    submitChange();
                }

                break;
            case R.id.mBackIV:
                finish();
                break;
            case R.id.ll_check:
                // The icon's tag holds the show/hide state, and its starting value comes from the
                // layout. Any tag other than "select", including none, counts as the shown state,
                // so a tap then masks both fields.
                if("select".equals(iv_check.getTag())){
                    iv_check.setTag("selected");
                    iv_check.setImageResource(R.mipmap.sign_agree_selected_icon);
                    et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_repw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    iv_check.setTag("select");
                    iv_check.setImageResource(R.mipmap.sign_agree_select_icon);
                    et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_repw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void initData() {

    }

    public void submitChange() {


        Map<String, String> map = new HashMap<>();
        // The body is this map serialised as a JSON object string with the keys password and
        // rePassword.
        map.put("password", et_pw.getText().toString());
        map.put("rePassword", et_repw.getText().toString());

        ApiClient.INSTANCE.create(ApiService.class)
                .changePassword(JSON.toJSONString(map))
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log("ChangePwActivity", e.getMessage());
                        Toast.makeText(context, "修改密码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        AppLogger.log("ChangePwActivity", response);
                        JSONObject json = JSON.parseObject(response);
                        String code = json.getString("code");
                        String msg = json.getString("msg");
                        if ("1000".equals(code)) {
                                // The overlay stays for 1000 ms before finish closes the screen; a
                                // touch on it dismisses it early, which is why the delayed task
                                // checks isShowing.
                                showLoadingPopup();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (popupWindow != null && popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        }
                                        finish();
                                    }
                                }, 1000);
                        } else {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void showLoadingPopup () {

        View dv = inflater.inflate(R.layout.layout_loading, null);
        popupWindow = new PopupWindow(dv, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Any touch dismisses the overlay; it does not cancel the pending finish.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pw;
    }
}
