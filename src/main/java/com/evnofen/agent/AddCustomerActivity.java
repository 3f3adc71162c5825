/*
 * Screen for entering a new customer or editing an existing one, with the mode chosen by the title
 * text passed in the launching intent. Clicks on the form's views go to one shared listener. It
 * opens pickers for sex, birth date, ID type, bank and area, and each picker writes straight into
 * the shared customerDetailInfo model. Save copies the typed fields into that same model, checks
 * them, and sends a Volley request; on success the server's returned customer goes back to the
 * caller as the activity result. In edit mode the customer is reloaded from the server on every
 * resume, and the bank list is fetched once and then cached.
 */
package com.evnofen.agent;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.inter.ChooseCityInterface;
import com.evnofen.javabean.BankBean;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.CustomerDetailInfo;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ChooseCityUtil;
import com.evnofen.utils.IdCardUtil;
import com.evnofen.utils.ToastUtils;
import com.evnofen.views.CircleNetworkImage;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加客户
 */
public class AddCustomerActivity extends BaseFragmentActivity {
    private final String TAG = AddCustomerActivity.class.getSimpleName();
    private LinearLayout layoutIcon;
    private CircleNetworkImage ivIcon;
    private TextView tvUploadIcon, tvTitle, tvBank, tvSave, tvSex, tvArea, tvBirth, tvIdtype;
    private ImageView ivBack;
    private EditText etName, etMobile, etIdNo, etStreet, etEmail, etBranchBank, etBankNo, etMark;
    /**
     * The one model shared by every picker callback, the save path and the network handlers;
     * setCustomerDetailInfo replaces it with the object it is given.
     */
    private CustomerDetailInfo customerDetailInfo;
    /**
     * Intent extra key for the screen title, which also decides whether the screen adds or edits.
     */
    public static final String TITLE = "title";
    /**
     * Holds either the layout's default title text or the intent's TITLE extra, and is compared
     * with the two literal mode titles in onCreate, onResume and on save.
     */
    private String title;
    private Context mContext;
    /**
     * Two parallel rows that share an index: row 0 holds the ID type codes stored on the model and
     * row 1 the labels shown in the picker, so code "1" goes with label 身份证.
     */
    private String[][] mIdType = {{"1", "2", "3", "7", "M"}, {"身份证", "护照", "军人证", "驾驶证", "港澳台通行证"}};
    /**
     * Three parallel rows filled from the bank list response: 0 is the bank name, 1 the bank id
     * and 2 the bank code. It stays null until the first successful fetch and serves as the cache
     * that later bank taps reuse.
     */
    private String[][] mbanks;
    /**
     * Maps the displayed sex label to the code sent to the server ("男" to "M", "女" to "F"); its
     * key set also provides the sex picker's choices.
     */
    private Map<String, String> mSexMap = new HashMap<>();

    /**
     * The order matters: the sex map and the views must exist before the title is read and before
     * setCustomerDetailInfo writes into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        generateMap();
        mContext = this;
        findView();
        title = tvTitle.getText().toString();
        if (getIntent().hasExtra(TITLE)) {
            title = getIntent().getStringExtra(TITLE);
            tvTitle.setText(title);
        }
        // Add mode starts from an empty model and hides the avatar upload link.
        if ("添加新客户".equals(title)) {
            customerDetailInfo = new CustomerDetailInfo();
            tvUploadIcon.setVisibility(View.GONE);
        } else if ("编辑客户资料".equals(title)) {
            // Edit mode takes the customer from the "CustomerDetailInfo" serializable extra;
            // setCustomerDetailInfo fills the form and adopts that object as the shared model, and
            // onResume then reads its id.
            CustomerDetailInfo detailInfo = (CustomerDetailInfo) getIntent().getExtras().getSerializable("CustomerDetailInfo");
            setCustomerDetailInfo(detailInfo);
            ivIcon.setImageUrl(customerDetailInfo.getCustomerImageUrl(), WlbxApplication.getInstance().getImageLoader());
            tvUploadIcon.setVisibility(View.VISIBLE);
            debugI("编辑客户资料");
        }

    }

    private void generateMap() {
        mSexMap.put("男", "M");
        mSexMap.put("女", "F");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate and again on return from the upload screen, so in
        // edit mode the form is re-fetched each time and setCustomerDetailInfo overwrites whatever
        // the fields hold at that point.
        if ("编辑客户资料".equals(title)) {
            requestCusDetail(customerDetailInfo.getCustomerId(), customerDetailRespose);
        }
    }

    /**
     * Looks up every view once; each tappable view gets the single onClickListener, which
     * dispatches on the view id.
     */
    private void findView() {
        layoutIcon = (LinearLayout) findViewById(R.id.layout_addCustomerActivity_icon);
        ivIcon = (CircleNetworkImage) findViewById(R.id.iv_addCustomerActivity_icon);
        ivIcon.setDefaultImageResId(R.drawable.self_picture);
        (tvUploadIcon = (TextView) findViewById(R.id.tv_addCustomerActivity_upload)).setOnClickListener(onClickListener);
        tvTitle = (TextView) findViewById(R.id.iv_addCustomerActivity_title);
        (ivBack = (ImageView) findViewById(R.id.iv_addCustomerActivity_back)).setOnClickListener(onClickListener);
        (tvBank = (TextView) findViewById(R.id.tv_addCustomerActivity_bank)).setOnClickListener(onClickListener);
        (tvSave = (TextView) findViewById(R.id.tv_addCustomerActivity_save)).setOnClickListener(onClickListener);
        (tvSex = (TextView) findViewById(R.id.tv_addCustomerActivity_sex)).setOnClickListener(onClickListener);
        (tvArea = (TextView) findViewById(R.id.tv_addCustomerActivity_area)).setOnClickListener(onClickListener);
        (tvBirth = (TextView) findViewById(R.id.tv_addCustomerActivity_birth)).setOnClickListener(onClickListener);
        (tvIdtype = (TextView) findViewById(R.id.tv_addCustomerActivity_cardType)).setOnClickListener(onClickListener);
        etName = (EditText) findViewById(R.id.et_customerActivity_name);
        etMobile = (EditText) findViewById(R.id.et_customerActivity_mobile);
        etIdNo = (EditText) findViewById(R.id.et_customerActivity_idNo);
        etStreet = (EditText) findViewById(R.id.et_customerActivity_street);
        etEmail = (EditText) findViewById(R.id.et_customerActivity_email);
        etBranchBank = (EditText) findViewById(R.id.et_customerActivity_branchBank);
        etBankNo = (EditText) findViewById(R.id.et_customerActivity_bankNo);
        etMark = (EditText) findViewById(R.id.et_customerActivity_mark);
    }

    /**
     * 获取CustomerDetailInfo
     */
    public CustomerDetailInfo getCustomerDetailInfo() {
        // Appending "" turns each Editable into a String, so an empty field becomes "" and not
        // null, which is what the TextUtils.isEmpty checks on save rely on.
        customerDetailInfo.setName(etName.getText() + "");
        customerDetailInfo.setMobile(etMobile.getText() + "");
        customerDetailInfo.setIdNo(etIdNo.getText() + "");
        customerDetailInfo.setStreet(etStreet.getText() + "");
        customerDetailInfo.setEmail(etEmail.getText() + "");
        customerDetailInfo.setAccBranchBank(etBranchBank.getText() + "");
        customerDetailInfo.setAccNo(etBankNo.getText() + "");
        customerDetailInfo.setRemark(etMark.getText() + "");
        // Sex is stored as its displayed label, not a code; requestSaveCustomer and
        // requestUpdateCustomer turn it into "M" or "F" through mSexMap. Birthday is taken from
        // the label, which the date picker fills in yyyy-MM-dd form.
        customerDetailInfo.setSex(tvSex.getText().toString());
        customerDetailInfo.setBirthday(tvBirth.getText().toString());
        return customerDetailInfo;
    }

    /**
     * Pushes every field of the given customer into the form views, then makes that object the
     * shared model. ID type, bank id and area codes are not shown as text, but they stay on the
     * adopted model and are sent on save.
     */
    public void setCustomerDetailInfo(CustomerDetailInfo customerDetail) {
        etName.setText(customerDetail.getName());
        tvSex.setText(customerDetail.getSexName());
        tvBirth.setText(customerDetail.getBirthday());
        etMobile.setText(customerDetail.getMobile());
        tvIdtype.setText(customerDetail.getIdTypeName());
        etIdNo.setText(customerDetail.getIdNo());
        // Builds the area label: province "A" with city "B" gives "A-B", province only gives "A-",
        // and city only gives "B".
        String privinceAndCity = "";
        privinceAndCity += TextUtils.isEmpty(customerDetail.getProvinceName()) ? "" : (customerDetail.getProvinceName() + "-");
        privinceAndCity += TextUtils.isEmpty(customerDetail.getCityName()) ? "" : customerDetail.getCityName();
        tvArea.setText(privinceAndCity);
        etStreet.setText(customerDetail.getStreet());
        etEmail.setText(customerDetail.getEmail());
        tvBank.setText(customerDetail.getAccBankName());
        etBranchBank.setText(customerDetail.getAccBranchBank());
        etBankNo.setText(customerDetail.getAccNo());
        etMark.setText(customerDetail.getRemark());
        ivIcon.setImageUrl(customerDetail.getCustomerImageUrl(), WlbxApplication.getInstance().getImageLoader());
        customerDetailInfo = customerDetail;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_addCustomerActivity_back:
                    finish();
                    break;
                case R.id.tv_addCustomerActivity_bank:
                    // The first tap fetches the bank list, and the response handler opens the
                    // dialog; later taps open the dialog straight from the cached mbanks.
                    try {
                        if (mbanks == null) {
                            debugI("从网络获取银行列表");
                            requestBankList(WlbxAccountManage.getInstance().getUserMobile(), bankListRespose);
                        } else {
                            debugI("当前银行 id:", customerDetailInfo.getAccBank());
                            int index = 0;
                            // Preselects the row whose name equals the model's bank name; with no
                            // break the last match wins, and with no match row 0 is preselected.
                            for (int i = 0; i < mbanks[1].length; i++) {
                                if (TextUtils.equals(customerDetailInfo.getAccBankName(), mbanks[0][i])) {
                                    debugI("银行列表默认选中项:", mbanks[0][i]);
                                    index = i;
                                }
                            }
                            showBankChoseDialog(mbanks, index);
                        }
                    } catch (Exception e) {
                        debugE("银行选择出错", e.toString());
                        PgyCrashManager.reportCaughtException(e);
                    }
                    break;
                case R.id.tv_addCustomerActivity_upload:
                    Intent intent = new Intent(AddCustomerActivity.this, UploadIconActivity.class);
                    // Hands the customer id to the upload screen under the "agentId" key, with
                    // "agentType" set to "02".
                    intent.putExtra("agentId", customerDetailInfo.getCustomerId());
                    intent.putExtra("agentType", "02");
                    startActivity(intent);
                    break;
                case R.id.tv_addCustomerActivity_save:
                    try {
                        // Fills the model from the form, then runs the checks in order; the first
                        // failure shows a toast and returns without sending anything.
                        CustomerDetailInfo customerDetail = getCustomerDetailInfo();
                        if (TextUtils.isEmpty(customerDetail.getName())) {
                            ToastUtils.showToast(AddCustomerActivity.this, "请输入客户名");
                            return;
                        }
                        if (TextUtils.isEmpty(customerDetail.getSex())) {
                            N.showShort(AddCustomerActivity.this, "请输入客户性别");
                            return;
                        }
                        if (TextUtils.isEmpty(customerDetail.getBirthday())) {
                            N.showShort(AddCustomerActivity.this, "请输入客户出生年月");
                            return;
                        }
                        // The ID number is checked only when the chosen type is the first code
                        // ("1", 身份证) and a number was typed. checkidNO returns a message, and any
                        // non-empty message blocks saving; a ParseException also stops the save,
                        // with no toast.
                        if (!(TextUtils.isEmpty(customerDetail.getIdType())) && mIdType[0][0].equals(customerDetail.getIdType()) && !TextUtils.isEmpty(customerDetail.getIdNo())) {
                            try {
                                String checkID = IdCardUtil.checkidNO(customerDetail.getIdNo());
                                if (!TextUtils.isEmpty(checkID)) {
                                    ToastUtils.showToast(AddCustomerActivity.this, checkID);
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // An empty account number is allowed; otherwise its length must be from 15
                        // to 20 characters inclusive, so 14 is rejected and 20 is accepted.
                        if (!TextUtils.isEmpty(customerDetail.getAccNo())) {
                            if (customerDetail.getAccNo().length() < 15 || customerDetail.getAccNo().length() > 20) {
                                ToastUtils.showToast(AddCustomerActivity.this, "需要15-20位的银行卡号");
                                Log.i(TAG, "getAccNo" + customerDetail.getAccNo());
                                return;
                            }
                        }
                        // The same validated model goes to the add or the update request depending
                        // on the mode title; any other title sends nothing.
                        if ("添加新客户".equals(title)) {
                            requestSaveCustomer(customerDetail, saveCustomerResponse);
                        } else if ("编辑客户资料".equals(title)) {
                            requestUpdateCustomer(customerDetail, updateCustomerResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_addCustomerActivity_sex:
                    try {
                        // The choices come from mSexMap's key set, whose order HashMap does not
                        // fix, and row 0 is always preselected whatever the current sex.
                        final String[] sexArray = mSexMap.keySet().toArray(new String[]{});
                        AlertDialog dialog = new AlertDialog.Builder(mContext).
                                setSingleChoiceItems(sexArray, 0, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Name and sex both get the label; the label-to-code
                                        // mapping happens only when the request is built.
                                        customerDetailInfo.setSexName(sexArray[i]);
                                        customerDetailInfo.setSex(sexArray[i]);
                                        tvSex.setText(customerDetailInfo.getSexName());
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_addCustomerActivity_area:
                    chooseCityDialog();
                    break;
                case R.id.tv_addCustomerActivity_birth:
                    try {
                        // The picker opens on today's date. The callback formats the chosen day as
                        // yyyy-MM-dd and writes it to both the label and the model.
                        final Calendar c = Calendar.getInstance();
                        DatePickerDialog dialog = new DatePickerDialog(AddCustomerActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar c = Calendar.getInstance();
                                // Calendar months start at 0, like the picker's monthOfYear, so
                                // month index 0 prints as "01" with the MM pattern.
                                c.set(year, monthOfYear, dayOfMonth);
                                Date dt = c.getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                tvBirth.setText(sdf.format(dt));
                                customerDetailInfo.setBirthday(sdf.format(dt));
                            }
                        },
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH));
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_addCustomerActivity_cardType:
                    try {
                        // Preselects the row whose code matches the model's ID type; a null or
                        // unknown code leaves row 0 preselected.
                        int defaultChose = 0;
                        for (int i = 0; i < mIdType[0].length; i++) {
                            if (mIdType[0][i].equals(customerDetailInfo.getIdType())) {
                                defaultChose = i;
                                break;
                            }
                        }
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setSingleChoiceItems(mIdType[1], defaultChose, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Row 1 holds the name and row 0 the code for the same
                                        // index, so the label and the stored code stay paired.
                                        customerDetailInfo.setIdTypeName(mIdType[1][which]);
                                        customerDetailInfo.setIdType(mIdType[0][which]);
                                        tvIdtype.setText(customerDetailInfo.getIdTypeName());
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Single-choice dialog over the bank names in banks[0], opening on the index row; picking a
     * row copies that bank's name and id from mbanks into the label and the model, and Cancel just
     * closes it.
     */
    private void showBankChoseDialog(final String[][] banks, final int index) {
        AlertDialog.Builder bankDialog = new AlertDialog.Builder(this);
        bankDialog.setTitle("选择开户银行");
        bankDialog.setSingleChoiceItems(banks[0], index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Re-picking the row that was already preselected writes nothing, because the
                    // model already holds that bank. Row 0 is the exception, since index 0 is also
                    // the default when nothing matched.
                    if (which != index || index == 0) {
                        debugI("选择了:", mbanks[0][which], mbanks[1][which], mbanks[2][which]);
                        tvBank.setText(mbanks[0][which]);
                        customerDetailInfo.setAccBank(mbanks[1][which]);
                        customerDetailInfo.setAccBankName(mbanks[0][which]);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    debugE("银行选择出错", e.toString());
                    dialog.dismiss();
                }


            }
        });
        bankDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bankDialog.create().show();

    }

    /**
     * 添加
     *
     * @param customerDetailInfo
     */
    public void requestSaveCustomer(CustomerDetailInfo customerDetailInfo, WlbxGsonResponse<CommonBean<CustomerDetailInfo>> response) {
        // Builds the add request from the model: sex is sent as its mapped code, so an unmapped
        // label gives a null value, and the agent id comes from the logged-in account.
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("name", customerDetailInfo.getName());
        params.put("sex", mSexMap.get(customerDetailInfo.getSex()));
        params.put("birthday", customerDetailInfo.getBirthday());
        params.put("mobile", customerDetailInfo.getMobile());
        params.put("idType", customerDetailInfo.getIdType());
        params.put("idNo", customerDetailInfo.getIdNo());
        params.put("province", customerDetailInfo.getProvince());
        params.put("city", customerDetailInfo.getCity());
        // The server's "county" parameter is filled from the model's getCountry value.
        params.put("county", customerDetailInfo.getCountry());
        params.put("street", customerDetailInfo.getStreet());
        params.put("email", customerDetailInfo.getEmail());
        params.put("accBank", customerDetailInfo.getAccBank());
        params.put("accBranchBank", customerDetailInfo.getAccBranchBank());
        params.put("accNo", customerDetailInfo.getAccNo());
        params.put("remark", customerDetailInfo.getRemark());
        // The TypeToken keeps the generic type CommonBean<CustomerDetailInfo> so the response can
        // be parsed into it.
        Type type = new TypeToken<CommonBean<CustomerDetailInfo>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<CustomerDetailInfo>> saveCustomerRequest = new WlbxGsonRequest<>("saveCustomerInfo", params, type, response);
        // Adding to the application's shared Volley queue sends the request in the background; the
        // result arrives later on the given response callback.
        WlbxApplication.getInstance().getmRequestQueue().add(saveCustomerRequest);
    }

    /**
     * 更新
     *
     * @param customerDetail
     */
    public void requestUpdateCustomer(CustomerDetailInfo customerDetail, WlbxGsonResponse<CommonBean<CustomerDetailInfo>> response) {
        // Same parameters as requestSaveCustomer plus customerId, sent to the same
        // "saveCustomerInfo" action.
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("customerId", customerDetail.getCustomerId());
        params.put("name", customerDetail.getName());
        params.put("sex", mSexMap.get(customerDetail.getSex()));
        params.put("birthday", customerDetail.getBirthday());
        params.put("mobile", customerDetail.getMobile());
        params.put("idType", customerDetail.getIdType());
        params.put("idNo", customerDetail.getIdNo());
        params.put("province", customerDetail.getProvince());
        params.put("city", customerDetail.getCity());
        params.put("county", customerDetail.getCountry());
        params.put("street", customerDetail.getStreet());
        params.put("email", customerDetail.getEmail());
        params.put("accBank", customerDetail.getAccBank());
        params.put("accBranchBank", customerDetail.getAccBranchBank());
        params.put("accNo", customerDetail.getAccNo());
        params.put("remark", customerDetail.getRemark());
        Type type = new TypeToken<CommonBean<CustomerDetailInfo>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<CustomerDetailInfo>> saveCustomerRequest = new WlbxGsonRequest<>("saveCustomerInfo", params, type, response);
        WlbxApplication.getInstance().getmRequestQueue().add(saveCustomerRequest);

    }

    /**
     * 保存结果
     */
    protected WlbxGsonResponse<CommonBean<CustomerDetailInfo>> saveCustomerResponse = new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
        @Override
        public void onResponse(CommonBean<CustomerDetailInfo> commonBean) {
            try {
                // On success the customer the server returns goes back to the caller under the
                // "CustomerDetailInfo" key with RESULT_OK, and the screen closes; on failure only
                // the server message is shown and the form stays open.
                if (commonBean.getSuccess()) {
                    ToastUtils.showToast(AddCustomerActivity.this, commonBean.getMsg());
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CustomerDetailInfo", commonBean.getObj());
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    ToastUtils.showToast(AddCustomerActivity.this, commonBean.getMsg());
                }
            } catch (Exception e) {
                Log.e(TAG, "saveCustomerResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                // Timeout and lost connection get their own messages and return early; every other
                // error shows the Volley error message.
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                    return;
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "链接错误", Gravity.CENTER);
                    return;
                }
                ToastUtils.showToast(getApplicationContext(), error.getMessage(), Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 更新结果
     */
    protected WlbxGsonResponse<CommonBean<CustomerDetailInfo>> updateCustomerResponse = new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
        @Override
        public void onResponse(CommonBean<CustomerDetailInfo> commonBean) {
            try {
                // Success mirrors the add handler: the returned customer goes back to the caller
                // with RESULT_OK before the screen closes.
                if (commonBean.getSuccess()) {
                    ToastUtils.showToast(AddCustomerActivity.this, commonBean.getMsg());
                    debugI(commonBean.getObj().toString());
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CustomerDetailInfo", commonBean.getObj());
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    ToastUtils.showToast(AddCustomerActivity.this, commonBean.getMsg());
                }
            } catch (Exception e) {
                Log.e(TAG, "saveCustomerResponse: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                    return;
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "链接错误", Gravity.CENTER);
                    return;
                }
                ToastUtils.showToast(getApplicationContext(), error.getMessage(), Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks for the bank list for the given mobile and shows the waiting dialog, which the response
     * and error handlers both dismiss.
     */
    private void requestBankList(String mobile, WlbxGsonResponse<CommonBean<List<BankBean>>> response) {
        RequestParams params = new RequestParams("mobile", mobile);
        Type bankType = new TypeToken<CommonBean<List<BankBean>>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<List<BankBean>>> allBankRequest = new WlbxGsonRequest<>("memberRegisterGetBankInfo", params, bankType, response);
        WlbxApplication.getInstance().getmRequestQueue().add(allBankRequest);
        showWaitingDialog();
    }

    private WlbxGsonResponse<CommonBean<List<BankBean>>> bankListRespose = new WlbxGsonResponse<CommonBean<List<BankBean>>>() {
        @Override
        public void onResponse(CommonBean<List<BankBean>> listCommonBean) {
            // This handler, unlike the other response handlers here, also runs the base class's
            // onResponse first.
            super.onResponse(listCommonBean);
            try {
                dismissWaitingDialog();
                if (listCommonBean.getSuccess()) {
                    List<BankBean> bankBeanList = listCommonBean.getObj();
                    // 0: 银行名称, 1: 银行 id, 2: 银行代码
                    mbanks = new String[3][bankBeanList.size()];
                    if (bankBeanList != null) {
                        int index = 0;
                        for (int i = 0; i < bankBeanList.size(); i++) {
                            mbanks[0][i] = bankBeanList.get(i).getBankName();
                            mbanks[1][i] = bankBeanList.get(i).getBankId();
                            mbanks[2][i] = bankBeanList.get(i).getBankCode();
                            // Preselects the bank whose name matches the current bank label, so an
                            // existing choice opens already checked; if none matches, row 0 is
                            // used.
                            if (mbanks[0][i].equals(tvBank.getText().toString())) {
                                index = i;
                            }
                        }
                        showBankChoseDialog(mbanks, index);
                    } else {
                        debugE("获取银行信息为null");
                    }
                } else {
                    debugE(listCommonBean.getMsg());
                }
            } catch (Exception e) {
                debugE("解析银行列表失败:", e.toString());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            try {
                debugE("获取银行列表失败:", volleyError.toString());
                dismissWaitingDialog();
                // Both checks run without returning, and errors of any other kind are only logged,
                // with no toast.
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
     * 当有编辑时，获取数据使用
     *
     * @param customerId
     * @param response
     */
    public void requestCusDetail(String customerId, WlbxGsonResponse<CommonBean<CustomerDetailInfo>> response) {
        // Fetches the full customer record by id for edit mode; customerDetailRespose dismisses
        // the waiting dialog it shows here.
        RequestParams params = new RequestParams();
        params.put("customerId", customerId);
        Type fatherType = new TypeToken<CommonBean<CustomerDetailInfo>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<CustomerDetailInfo>> timeRequest = new WlbxGsonRequest<>("customerDetailInfo", params, fatherType, response);
        WlbxApplication.getInstance().getmRequestQueue().add(timeRequest);
        showWaitingDialog();
    }

    private WlbxGsonResponse<CommonBean<CustomerDetailInfo>> customerDetailRespose = new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
        @Override
        public void onResponse(CommonBean<CustomerDetailInfo> commonBean) {
            try {
                dismissWaitingDialog();
                if (commonBean.getSuccess()) {
                    // A successful reply with no customer object leaves the form and the model as
                    // they are.
                    if (commonBean.getObj() != null) {
                        debugI("从新加载数据", commonBean.toString());
                        setCustomerDetailInfo(commonBean.getObj());
                    }
                } else {
                    ToastUtils.showToast(AddCustomerActivity.this, commonBean.getMsg());
                }
            } catch (Exception e) {
                Log.e(TAG, "customerDetailRespose: " + e.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                dismissWaitingDialog();
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                    return;
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "链接错误", Gravity.CENTER);
                    return;
                }
                ToastUtils.showToast(getApplicationContext(), error.getMessage(), Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the province and city picker, seeded with the current selection when a province code
     * exists. Confirming writes the codes and names back into the model and the label.
     */
    public void chooseCityDialog() {
        ChooseCityUtil chooseCityUtil = new ChooseCityUtil();
        oldCityArray = new String[2];
        oldCityCodeArray = new String[2];
        // With no province code both seed arrays are null, so the picker starts with nothing
        // selected.
        if (customerDetailInfo.getProvince() == null || "".equals(customerDetailInfo.getProvince())) {
            oldCityArray = null;
            oldCityCodeArray = null;
        } else {
            // Appending "" turns a null name or code into the text "null" instead of passing null
            // to the picker.
            oldCityArray[0] = customerDetailInfo.getProvinceName() + "";
            oldCityArray[1] = customerDetailInfo.getCityName() + "";
            oldCityCodeArray[0] = customerDetailInfo.getProvince() + "";
            oldCityCodeArray[1] = customerDetailInfo.getCity() + "";
        }
        //通过弹出框选择地区
        chooseCityUtil.createDialog(mContext, oldCityArray, oldCityCodeArray,
                new ChooseCityInterface() {
                    @Override
                    public void sure(String[] city, String[] cityCode) {
                        // city and cityCode each hold the province at index 0 and the city at
                        // index 1; the label uses the same "province-city" form as
                        // setCustomerDetailInfo.
                        tvArea.setText(city[0] + "-" + city[1]);
                        debugI("新的地区为",tvArea.getText().toString());
                        customerDetailInfo.setProvince(cityCode[0]);
                        customerDetailInfo.setCity(cityCode[1]);
                        customerDetailInfo.setProvinceName(city[0]);
                        customerDetailInfo.setCityName(city[1]);
                    }
                });
    }

    /**
     * The last seed arrays handed to the city picker; chooseCityDialog rebuilds them on every
     * call.
     */
    String[] oldCityArray, oldCityCodeArray;
}
