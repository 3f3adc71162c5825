/*
 * Member-information screen: the user enters a name, picks a province and city, and may keep or
 * clear a recommend code pre-filled from the launching intent. login validates the input, disables
 * its button and queues a saveMemberInfo request that carries the intent's mobile number. On
 * success, mResponse copies the returned profile into the static Common fields, SharedPreferences
 * and the account manager. It then shows a modal dialog whose button sets result 123 and finishes
 * the screen. Any failure re-enables the button. chooseCity must fill both region ids before login
 * will send anything.
 */
package com.evnofen.restructure.login.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.agent.SelectAreaDialog;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.login.model_bean.UserInfo;

/**
 * 用户故问其名
 */

public class CompleteInformationAct extends FastActivity {

    /**
     * Intent extra keys: ARG_MOBILE supplies the mobile number sent with the request, and ARG_CODE
     * pre-fills the recommend code field.
     */
    public static final String ARG_MOBILE = "mobile";
    public static final String ARG_CODE = "code";

    private static final String METHOD_COMPLETE_INFORMATION = "saveMemberInfo";   //保存会员信息

    @Bind(R.id.name)
    EditText mName;
    @Bind(R.id.code)
    EditText mCode;
    @Bind(R.id.city)
    TextView mCity;
    /**
     * Set together by chooseCity; login refuses to send while either one is empty.
     */
    String mCityId;
    String mProvinceId;
    /**
     * Sent as isAgent: "Y" when the recommend code field is blank, otherwise the empty string. It
     * is recomputed on every tap of login.
     */
    String mPartnerFlag;

    /**
     * Shared callback for the save request. Both failure paths re-enable the login button that
     * login() disabled, so the user can try again.
     */
    private WlbxGsonResponse<CommonBean<UserInfo>> mResponse = new WlbxGsonResponse<CommonBean<UserInfo>>() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            N.showShort(CompleteInformationAct.this, getString(R.string.err_net));
            findViewById(R.id.login).setEnabled(true);
        }

        @Override
        public void onResponse(CommonBean<UserInfo> commonBean) {
            super.onResponse(commonBean);
            if (commonBean.getSuccess()) {
                UserInfo userInfo = commonBean.getObj();
                // Fills the static Common fields first, then writes the same values to preferences
                // so they persist beyond this process.
                Common.mobile = userInfo.mobile;
                //分享页面地址
                Common.sharePageUrl = userInfo.sharePageUrl;
                Common.agentId = Long.toString(userInfo.agentId);
                Common.isGroupLeader = userInfo.isGroupLeader;
                // The same "02" state is passed to setUserComitState further down.
                Common.ifcomit = "02";
                SharedPreferences sp = CompleteInformationAct.this.getSharedPreferences(Common.path,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mobile", Common.mobile);
                editor.putString("ifcomit", Common.ifcomit);
                editor.putString("isGroupLeader", Common
                        .isGroupLeader);
                editor.putString("agentId", Common.agentId);
                editor.putString("sharePageUrl", Common.sharePageUrl);
                editor.putString("quicklyRegisterUrl", userInfo.quicklyRegisterUrl);
                editor.putString("agentMobile", userInfo.agentMobile);
                editor.putString("agentName", userInfo.agentName);
                // commit() writes synchronously, so the values are stored before the dialog
                // appears.
                editor.commit();
                //更新用户信息
                WlbxAccountManage.getInstance().updateByCompleteInformation(userInfo);
                //用户已经登陆
                WlbxAccountManage.getInstance().setUserIsLogin(true);
                //设置信息完善状态
                WlbxAccountManage.getInstance().setUserComitState("02");
                AlertDialog.Builder builder = new AlertDialog.Builder(CompleteInformationAct.this);
                // Example: memberSumNext "15" with isGroupLeader "01" shows 15 with the first
                // label. Any other isGroupLeader value, null included, picks the second label.
                builder.setMessage("恭喜您注册成功 您是第" + userInfo.memberSumNext + "位" +
                        ("01".equals(userInfo.isGroupLeader) ? "合伙人" : "会员"));
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Result code 123 is what the launching screen receives after a successful
                        // save.
                        setResult(123);
                        finish();
                    }
                });

                AlertDialog dialog = builder.create();
                // Consuming every key, back included, with touch-outside cancel switched off,
                // leaves the confirm button as the user's only way to close the dialog.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // The server refused the data: show its message and let the user resend.
                N.showShort(CompleteInformationAct.this, commonBean.getMsg());
                findViewById(R.id.login).setEnabled(true);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complete_information);
        init();
    }

    /**
     * Pre-fills the recommend code from ARG_CODE. A missing extra leaves the field empty, which
     * login then treats as a partner sign-up.
     */
    private void init() {
        mCode.setText(getIntent().getStringExtra(ARG_CODE));
    }

    @Bind(R.id.rightButton)
    public void chooseCity(View view) {
        SelectAreaDialog dialog = new SelectAreaDialog(this);
        dialog.setOnaAreaSelected(new SelectAreaDialog.onAreaSelected() {
            @Override
            public void onSelecte(String provinceId, String provinceName, String cityId, String cityName) {
                // Each pick overwrites the label, shown as "province/city", and both ids.
                mCity.setText(provinceName + "/" + cityName);
                mProvinceId = provinceId;
                mCityId = cityId;
            }
        });
        dialog.show();
    }


    @Bind(R.id.login)
    public void login(View view) {
        String name = mName.getText().toString();
        String code_sendMessage = mCode.getText().toString();
        // Checks run name first, then region. Only the first missing item is reported, and nothing
        // is sent.
        if (TextUtils.isEmpty(name)) {
            N.showShort(this, "请输入用户名");
            return;
        } else if (TextUtils.isEmpty(mCityId) || TextUtils.isEmpty(mProvinceId)) {
            N.showShort(this, "请选择地区");
            return;
        } else {
            mPartnerFlag = "";
        }
        // Example: a blank code gives isAgent "Y" and recommendCode "". A code "ABC" gives isAgent
        // "" and recommendCode "ABC".
        if (TextUtils.isEmpty(code_sendMessage)) {
            mPartnerFlag = "Y";
        }
        // Off until the answer comes, so a second tap sends no second registration.
        view.setEnabled(false);
        startCompleteInformationRequest(name, code_sendMessage);
    }

    /**
     * 保存会员信息
     **/
    private void startCompleteInformationRequest(String name, String code) {
        // Only the name, region and recommend code come from this form. Sex, ID and bank fields go
        // as empty strings, and the mobile number comes from the launching intent.
        RequestParams params = new RequestParams();
        params.put("mobile", getIntent().getStringExtra(ARG_MOBILE));
        params.put("name", name);
        params.put("sex", "");
        params.put("idNo", "");
        params.put("accBank", "");
        params.put("accBranchBank", "");
        params.put("accCardNo", "");
        params.put("province", mProvinceId);
        params.put("city", mCityId);
        params.put("recommendCode", code);
        //合伙人标记
        params.put("isAgent", mPartnerFlag);
        params.put("machineCode", Utils.getPhoneId(this));
        // The TypeToken keeps the full generic type, so the body is parsed into
        // CommonBean<UserInfo> and handed to mResponse.
        WlbxGsonRequest<CommonBean<UserInfo>> request = new WlbxGsonRequest<>(METHOD_COMPLETE_INFORMATION,
                params,
                new TypeToken<CommonBean<UserInfo>>() {
                }.getType(),
                mResponse);
        // Volley delivers the answer on the main thread, so mResponse can touch views directly.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
