/*
 * Bank card binding screen: the cardholder name is pre-filled from the intent, and the bank and
 * card-opening region are picked from dialogs. The bank list is fetched from the server on the
 * first tap of the bank row, then cached in mBanks for later taps. commit validates the form and
 * posts the bind request, with isRequesting blocking duplicates until a callback arrives. On
 * success it broadcasts EventBankcardListRefresh and replaces the whole screen with a success
 * layout whose title action finishes the activity. Selection state lives in the mCurr fields: the
 * dialogs set them and commit reads them.
 */
package com.evnofen.restructure.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.SelectAreaDialog;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.BankBean;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.event.EventBankcardListRefresh;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 绑定银行卡
 */

public class AddBankcardActivity extends FastActivity {


    private final String METHOD_MEMBERREGISTERGETBANKINFO = "memberRegisterGetBankInfo";
    private final String METHOD_BIND_BANKCARD = "agentBindAccBankCard";

    /**
     * Intent extra key for the cardholder name that init pre-fills.
     */
    public static final String ARG_TRUENAME = "truename";
    /**
     * Three parallel rows: [0] bank code, [1] bank id, [2] bank name. Column i in each row is the
     * same bank. Stays null until a list has been received.
     */
    String[][] mBanks;

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.name)
    EditText mName;
    @Bind(R.id.bankName)
    TextView mBankName;
    @Bind(R.id.city)
    TextView mCity;
    @Bind(R.id.cardNumber)
    EditText mCardNumber;

    /**
     * Set together by the area dialog. The names build the label and reopen the dialog on the same
     * region; the numbers go into the bind request.
     */
    String mCurrProvinceNo;
    String mCurrProvince;
    String mCurrCity;
    String mCurrCityNo;
    /**
     * Starts as "" rather than null, so the name match in selectBank can call equals, and commit's
     * emptiness check fails until a bank is chosen.
     */
    String mCurrBank = "";
    /**
     * Bank id taken from row 1 of mBanks and sent as accBank.
     */
    String mCurrBankNo;
    /**
     * Set when the bind request is queued and cleared in both of its callbacks.
     */
    boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        init();
    }

    private void init() {
        mTitleBar.getRightText().setVisibility(View.INVISIBLE);
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置真实姓名
        mName.setText(getIntent().getStringExtra(ARG_TRUENAME));
    }

    /**
     * 显示成功布局
     */
    private void showSuccessLayout() {
        // Inflated without a parent, then put in place of everything under android.R.id.content.
        // The form disappears, the left icon is hidden, and only the right title action, which
        // finishes, remains.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hint_add_bankcard_success, null);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        TitleBar title = (TitleBar) view.findViewById(R.id.titleBar);
        title.getLeftIcon().setVisibility(View.INVISIBLE);
        title.getTitle().setTextColor(getResources().getColor(android.R.color.primary_text_light));
        title.getRightText().setTextColor(getResources().getColor(R.color.colorPrimary));
        title.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                finish();
            }
        });
        // Tints the check icon with the primary colour to match the title's right text.
        arrow.setImageDrawable(Utils.tintDrawable(getResources().getDrawable(R.drawable.ic_done_black_24dp),
                getResources().getColor(R.color.colorPrimary)));
        ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
        ((ViewGroup) findViewById(android.R.id.content)).addView(view);
    }

    @Bind(R.id.chooseBank)
    public void selectBank(View view) {
        // Opens on the current bank. With names [A, B, C] and mCurrBank "B", the dialog starts at
        // 1; an empty or unmatched name starts at 0.
        if (mBanks != null) {
            int postion = 0;
            for (int i = 0; i < mBanks[2].length; i++) {
                if (mCurrBank.equals(mBanks[2][i])) {
                    postion = i;
                    break;
                }
            }
            showBankChoseDialog(mBanks, postion);
        } else {
            // The first tap only fetches; bankListRespose opens the dialog once the list arrives.
            requestBankList(WlbxAccountManage.getInstance().getUserMobile(), bankListRespose);
        }
    }

    @Bind(R.id.chooseCity)
    public void selectCity(View view) {
        // Passes the last picked names as defaults; both are null before any pick.
        showAreaChosedialog(mCurrProvince, mCurrCity);
    }

    @Bind(R.id.clearNubmer)
    public void clearNubmer(View view) {
        mCardNumber.setText(null);
    }

    @Bind(R.id.commit)
    public void commit(View view) {
        // Ignores taps while a bind request is in flight.
        if (isRequesting) {
            return;
        }
        String truename = mName.getText().toString();
        String number = mCardNumber.getText().toString();
        // Only the first missing field, in this order, gets an error marker, and nothing is sent.
        if (TextUtils.isEmpty(truename)) {
            mName.setError("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(number)) {
            mCardNumber.setError("请输入卡号");
        } else if (TextUtils.isEmpty(mCurrBank)) {
            mBankName.setError("请选择开户银行");
        } else if (TextUtils.isEmpty(mCurrCity)) {
            mCity.setError("请选择开卡城市");
        } else {
            //向服务器提交
            isRequesting = true;
            // The bank goes as its id, and province and city go as numbers, not as the names shown
            // on screen.
            RequestParams params = new RequestParams("name", truename);
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
            params.put("accBankNo", number);
            params.put("accBank", mCurrBankNo);
            params.put("accBankProvince", mCurrProvinceNo);
            params.put("accBankCity", mCurrCityNo);
            WlbxGsonRequest<CommonBean<String>> request = new WlbxGsonRequest<>(METHOD_BIND_BANKCARD,
                    params, new TypeToken<CommonBean<String>>() {
            }.getType(), bindBankcardResponse);
            WlbxApplication.getInstance().getmRequestQueue().add(request);
        }
    }

    private WlbxGsonResponse<CommonBean<String>> bindBankcardResponse = new WlbxGsonResponse<CommonBean<String>>() {
        @Override
        public void onResponse(CommonBean<String> bean) {
            super.onResponse(bean);
            isRequesting = false;
            if (bean.getSuccess()) {
                N.showShort(AddBankcardActivity.this, "绑定银行卡成功");
                // Asks listeners to reload the card list before this screen is replaced.
                EventObserver.getInstance().sendEvent(new EventBankcardListRefresh());
                showSuccessLayout();
            } else {
                N.showShort(AddBankcardActivity.this, bean.getMsg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            System.out.println("请求绑定银行卡返回时异常");
            // Cleared here as well, so commit works again after a network failure.
            isRequesting = false;
        }
    };

    private void showAreaChosedialog(String defaultProvince, String defaultCity) {
        SelectAreaDialog dialog = new SelectAreaDialog(this, defaultProvince, defaultCity);
        dialog.setOnaAreaSelected(new SelectAreaDialog.onAreaSelected() {
            @Override
            public void onSelecte(String provinceId, String province, String cityId, String city) {
                mCurrProvince = province;
                mCurrCity = city;
                mCurrProvinceNo = provinceId;
                mCurrCityNo = cityId;
                // Example: province P and city C show as "P C".
                mCity.setText(mCurrProvince + " " + mCurrCity);
            }
        });
        dialog.show();
    }

    /**
     * 获得银行列表
     */
    private void requestBankList(String phoneNumber, WlbxGsonResponse<CommonBean<List<BankBean>>> gsonResponse) {
        // The bank list is requested by the user's mobile number and parsed into
        // CommonBean<List<BankBean>>.
        RequestParams params = new RequestParams("mobile", phoneNumber);
        Type type = new TypeToken<CommonBean<List<BankBean>>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<List<BankBean>>> gsonRquest = new WlbxGsonRequest<>(METHOD_MEMBERREGISTERGETBANKINFO,
                params, type, gsonResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(gsonRquest);
    }

    private WlbxGsonResponse<CommonBean<List<BankBean>>> bankListRespose = new WlbxGsonResponse<CommonBean<List<BankBean>>>() {
        @Override
        public void onResponse(CommonBean<List<BankBean>> bean) {
            super.onResponse(bean);
            if (bean.getSuccess()) {
                List<BankBean> bankBeanLists = bean.getObj();
                // A null list shows nothing and leaves mBanks null, so the next tap fetches again.
                if (bankBeanLists != null) {
                    // Example: the bank at list index 2 fills mBanks[0][2], mBanks[1][2] and
                    // mBanks[2][2] with its code, id and name.
                    mBanks = new String[3][bankBeanLists.size()];
                    int count = 0;
                    for (BankBean bankBean : bankBeanLists) {
                        mBanks[0][count] = bankBean.getBankCode();
                        mBanks[1][count] = bankBean.getBankId();
                        mBanks[2][count] = bankBean.getBankName();
                        count++;
                    }
                    showBankChoseDialog(mBanks, 0);
                }
            } else {
                N.showShort(AddBankcardActivity.this, bean.getMsg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            // Only timeouts and lost connections get a toast; other error types show nothing, and
            // a failing toast is just printed.
            try {
                if (volleyError instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                }
                if (volleyError instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "请检查网络", Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Lists the row-2 names with currPosition checked. Taps read back from the mBanks field, which
     * every caller passes in as bankWrapper.
     */
    private void showBankChoseDialog(final String[][] bankWrapper, final int currPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //标题
        builder.setTitle("选择开户银行");
        //单选列表点击事件监听
        builder.setSingleChoiceItems(bankWrapper[2], currPosition, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                try {
                    //若跟上次选择的一样则返回
                    if (position == currPosition && currPosition != 0) {
                        dialog.dismiss();
                        return;
                    }
                    //选择银行卡
                    mBankName.setText(mBanks[2][position]);
                    //当前选择的银行卡
                    mCurrBank = mBanks[2][position];
                    mCurrBankNo = mBanks[1][position];
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel keeps whatever bank was chosen before.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
