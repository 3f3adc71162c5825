/*
 * Shows one customer's record for viewing and editing, or a blank form for a new customer when no
 * customer id extra is passed. In edit mode a detail request fills the text views and the code
 * fields. Picker dialogs update both a label and its matching code field, and commit() reads the
 * text views and code fields back into a save request whose reply is handled by mResponse.
 * Deleting asks for confirmation, then sends a delete request and closes the screen on success.
 * The buttons for calling, texting, deleting and the floating bottom bar are shown only in edit
 * mode.
 */
package com.evnofen.restructure.customter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.PolicyProductActivity;
import com.evnofen.agent.ProposalActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.SelectAreaDialog;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.CustomerDetailInfo;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.customter.bean.EReCompareContact;

/**
 * 功能:客户详情
 */

public class CustomerDetailActivity extends FastActivity {

    /**
     * Intent extra keys read by this screen. Whether the customer id key is present decides
     * between edit mode and new mode; the phone extra may be absent, which leaves the phone view
     * empty.
     */
    public static final String ARG_STR_CUSTOMER_ID="customerId";
    public static final String ARG_STR_CUSTOMER_NAME="customerName";
    public static final String ARG_STR_CUSTOMER_PHONE_NULLABLE="customerPhone";
    public static final String ARG_STR_INSURED_SAVE_URL="insuredSaveUrl";

    /**
     * Extra keys of the result intent set after a successful save, holding the name and mobile the
     * server returned.
     */
    public static final String RES_STR_NAME="name";
    public static final String RES_STR_PHONE="phone";

    /**
     * Method names passed to the request constructor to pick the server call for save, detail and
     * delete.
     */
    public static final String METHOD_CUSTOMER_SAVE="saveCustomerInfo";
    public static final String METHOD_CUSTOMER_DETAIL="customerDetailInfo";
    public static final String METHOD_DELETE_CUSTOMER="deleteCustomerInfo";

    @Bind(R.id.title) TitleBar mTitleBar;
    @Bind(R.id.content) ViewGroup mContent;

    @Bind(R.id.deleteCustomer) View mDeleteCustomer;
    @Bind(R.id.name) TextView mName;
    @Bind(R.id.sex) TextView mSex;
    @Bind(R.id.age) TextView mAge;
    @Bind(R.id.idCode) TextView mIdCode;
    @Bind(R.id.province) TextView mProvince;
    @Bind(R.id.detailAddress) TextView mAddress;
    @Bind(R.id.phone) TextView mPhone;
    @Bind(R.id.email) TextView mEmail;
    @Bind(R.id.description) TextView mDescription;
    @Bind(R.id.qq) TextView mQQ;
    @Bind(R.id.wechat) TextView mWechat;
    @Bind(R.id.customerLevel) TextView mCustomerLevel;//客户级别
    @Bind(R.id.customerType) TextView mCustomerType;//客户类型
    @Bind(R.id.customerFrom) TextView mCustomerFrom;//客户来源
    @Bind(R.id.followStatus) TextView mFollowStatus;//跟进状态
    @Bind(R.id.call) View mCall;//打电话
    @Bind(R.id.toMessage) View mToMessage;//发短信
    @Bind(R.id.bottomSuspend) View mBottomSuspend;//bottom布局悬浮在上面

    /**
     * Area codes and names, set either by parseData() or by the area dialog. Only the two codes
     * are sent on save; in new mode they stay null until an area is picked.
     */
    private String mProvinceCode,mCityCode,mProvinceStr,mCityStr;
    /**
     * Two-digit codes for the four pickers, set from the server or from a dialog choice and sent
     * as-is by commit(); null in new mode until chosen.
     */
    private String mCustomerLevelCode,mCustomerTypeCode,mCustomerFromCode,mFollowStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_detail);
        initView();
        // initView() has already set the title from the name extra; in new mode that title is
        // replaced here with the "new customer" text.
        if(getIntent().hasExtra(ARG_STR_CUSTOMER_ID))
            requestCustomerData();
        else mTitleBar.setTitle("新增客户");
    }

    /**
     * Wires the title bar (back finishes, right button saves) and shows the name and phone passed
     * in, before any server data arrives.
     */
    private void initView(){
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        mTitleBar.setTitle(getIntent().getStringExtra(ARG_STR_CUSTOMER_NAME));
        if(getIntent().hasExtra(ARG_STR_CUSTOMER_ID)){
            // Posted so it runs after layout, when the bar's height is known; before layout
            // getHeight() returns zero.
            mBottomSuspend.post(new Runnable() {
                @Override
                public void run() {
                    Space space=new Space(CustomerDetailActivity.this);
                    // A spacer as tall as the floating bottom bar goes at the end of the content,
                    // so the last fields can scroll out from under the bar instead of staying
                    // hidden behind it.
                    space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mBottomSuspend.getHeight()));
                    mContent.addView(space);
                }
            });
        }else {
            // New mode: there is no saved customer yet to delete, call or text, so these controls
            // are removed from layout.
            mDeleteCustomer.setVisibility(View.GONE);
            mBottomSuspend.setVisibility(View.GONE);
            mCall.setVisibility(View.GONE);
            mToMessage.setVisibility(View.GONE);
        }
        mName.setText(getIntent().getStringExtra(ARG_STR_CUSTOMER_NAME));
        mPhone.setText(getIntent().getStringExtra(ARG_STR_CUSTOMER_PHONE_NULLABLE));
    }

    /**
     * Fetches the customer's details by agent id and customer id; on success parseData()
     * overwrites the fields, otherwise the server message or a network notice is shown.
     */
    private void requestCustomerData(){
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("customerId",getIntent().getStringExtra(ARG_STR_CUSTOMER_ID));

        WlbxGsonRequest<CommonBean<CustomerDetailInfo>> request=new WlbxGsonRequest<>(METHOD_CUSTOMER_DETAIL, requestParams, new TypeToken<CommonBean<CustomerDetailInfo>>(){}.getType(), new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                N.showShort(CustomerDetailActivity.this,"网络异常");
            }

            @Override
            public void onResponse(CommonBean<CustomerDetailInfo> commonBean) {
                super.onResponse(commonBean);
                // A failed result leaves the name and phone from the intent in place.
                if(commonBean.getSuccess())
                    parseData(commonBean.getObj());
                else N.showShort(CustomerDetailActivity.this,commonBean.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Copies the server record into the views and keeps the raw codes, so a save without touching
     * the pickers resends the server's values.
     */
    private void parseData(CustomerDetailInfo customerDetailInfo){
        mName.setText(customerDetailInfo.getName());
        mSex.setText(customerDetailInfo.getSexName());
        mIdCode.setText(customerDetailInfo.getIdNo());
        // Null names become empty strings so that the join below never prints the word null.
        String provinceName=customerDetailInfo.getProvinceName()==null?"":customerDetailInfo.getProvinceName();
        String cityName=customerDetailInfo.getCityName()==null?"":customerDetailInfo.getCityName();
        // Both names empty gives an empty label; province "P" with an empty city gives "P-".
        mProvince.setText(TextUtils.isEmpty(provinceName)&&TextUtils.isEmpty(cityName)?"":provinceName+"-"+cityName);
        mAddress.setText(customerDetailInfo.getStreet());
        mPhone.setText(customerDetailInfo.getMobile());
        mEmail.setText(customerDetailInfo.getEmail());
        mDescription.setText(customerDetailInfo.getRemark());
        mQQ.setText(customerDetailInfo.getQQ());
        mWechat.setText(customerDetailInfo.getWeChat());
        mCustomerLevel.setText(customerDetailInfo.getCustGradeName());
        mCustomerType.setText(customerDetailInfo.getCustTypeName());
        mCustomerFrom.setText(customerDetailInfo.getCustSourceName());
        mFollowStatus.setText(customerDetailInfo.getFollowScheduleName());

        mCustomerLevelCode=customerDetailInfo.getCustGrade();
        mCustomerTypeCode=customerDetailInfo.getCustType();
        mCustomerFromCode=customerDetailInfo.getCustSource();
        mFollowStatusCode=customerDetailInfo.getFollowSchedule();
        // The names are kept alongside the codes; only the codes are sent on save.
        mProvinceStr =customerDetailInfo.getProvinceName();
        mCityStr=customerDetailInfo.getCityName();
        mAge.setText(customerDetailInfo.getAge());
        mProvinceCode =customerDetailInfo.getProvince();
        mCityCode=customerDetailInfo.getCity();
    }

    /**
     * Only the label changes here; commit() later turns it into the sex code.
     */
    @Bind(R.id.sex)
    public void selectSex(View v){
        FastDialog.showListDialog(new String[]{"男","女"}).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSex.setText(which==0?"男":"女");
            }
        });
    }

    /**
     * Opens the area picker; the callback sets both names and both codes together, so label and
     * codes stay in step.
     */
    @Bind(R.id.selectProvinceAndCityGroup)
    public void selectProvinceAndCity(View v){
        SelectAreaDialog selectAreaDialog=new SelectAreaDialog(this);
        selectAreaDialog.setOnaAreaSelected(new SelectAreaDialog.onAreaSelected() {
            @Override
            public void onSelecte(String provinceCode, String provinceStr, String cityCode, String cityStr) {
                mProvinceStr=provinceStr;
                mCityStr=cityStr;
                mProvince.setText(mProvinceStr+"-"+mCityStr);
                mProvinceCode =provinceCode;
                mCityCode=cityCode;
            }
        });
        selectAreaDialog.show();

    }

    @Bind(R.id.moreFollow)
    public void moreFollw(View v){
        // Placeholder: shows a "not yet available" notice and nothing else.
        N.showShort(this,"暂未开通功能,请等待下一版本");
    }

    /**
     * Opens the proposal screen for this customer id; in new mode that id is null.
     */
    @Bind(R.id.makePlan)
    public void makePlan(View v){//制作计划书
        Intent intent=new Intent(this, ProposalActivity.class);
        intent.putExtra("custInfoId",getIntent().getStringExtra(ARG_STR_CUSTOMER_ID));
        intent.putExtra("visibleBack",true);
        startActivity(intent);
    }

    /**
     * Goes to product selection only when name, phone and the customer id extra are all non-empty,
     * passing along the save-page URL from the intent.
     */
    @Bind(R.id.gotoInsured)
    public void gotoInsured(View v){//进入投保页面
        String name=mName.getText().toString();
        String phone=mPhone.getText().toString();
        String id=getIntent().getStringExtra(ARG_STR_CUSTOMER_ID);
        // The id comes from the intent, so in new mode this check always fails and only the notice
        // is shown.
        if(TextUtils.isEmpty(name)
                ||TextUtils.isEmpty(phone)
                ||TextUtils.isEmpty(id))
            N.showShort(this,"请确保您的姓名、手机号和身份证号信息已经完善");
        else{
            Intent intent=new Intent();
            intent.setClass(this, PolicyProductActivity.class);
            intent.putExtra("customerId",id);//客户ID
            intent.putExtra("insuredSavePageUrl",getIntent().getStringExtra(ARG_STR_INSURED_SAVE_URL));
            startActivity(intent);
        }
    }

    /**
     * Searches policies by the name currently on screen, including edits that have not been saved.
     */
    @Bind(R.id.searchOrder)
    public void orderSearch(View v){//搜索保单
        Intent intent=new Intent(this,PolicyManagerActivity.class);
        intent.putExtra("filterName",mName.getText().toString());
        startActivity(intent);
    }

    /**
     * Picker index maps to a code as "0" plus index+1: choosing the third item (index 2) gives
     * "03".
     */
    @Bind(R.id.selectCustomerLevel)
    public void selectCustomerLevel(View v){
        final String[] customerLevels=new String[]{"一般客户","重要客户","VIP客户"};
        FastDialog.showListDialog(customerLevels).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Codes stay two digits because every list here has at most eight items.
                mCustomerLevelCode="0"+(which+1);
                mCustomerLevel.setText(customerLevels[which]);
            }
        });
    }

    @Bind(R.id.selectCustomerType)
    public void selectCustomerType(View v){
        final String[] customerTypes=new String[]{"潜在客户","成交客户"};
        FastDialog.showListDialog(customerTypes).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCustomerTypeCode="0"+(which+1);
                mCustomerType.setText(customerTypes[which]);
            }
        });
    }

    @Bind(R.id.selectCustomerFrom)
    public void selectCustomerFrom(View v){
        // Index 4 (the last item, "other") gives the code "05".
        final String[] customerFroms=new String[]{"陌生拜访","缘故","转介绍","网络搜索","其他"};
        FastDialog.showListDialog(customerFroms).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCustomerFromCode="0"+(which+1);
                mCustomerFrom.setText(customerFroms[which]);
            }
        });
    }

    @Bind(R.id.changeFollowStatus)
    public void changeFollowStatus(View v){
        final String[] followStatuses=new String[]{"获客","初访","意向","计划书","投保","成交","暂时搁置","其他"};
        FastDialog.showListDialog(followStatuses).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 7 (the last of eight) gives "08".
                mFollowStatusCode="0"+(which+1);
                mFollowStatus.setText(followStatuses[which]);
            }
        });
    }

    /**
     * Runs only after the confirm dialog's button; the server call uses the customer id extra
     * under the customerInfoId key.
     */
    @Bind(R.id.deleteCustomer)
    public void delete(final View v){//删除客户
        FastDialog.showMessageDialog("确认删除用户?",false).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete button stays disabled until either callback re-enables it, so it
                // cannot be tapped again while a request is in flight.
                v.setEnabled(false);
                RequestParams requestParams=new RequestParams();
                requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
                requestParams.put("customerInfoId",getIntent().getStringExtra(ARG_STR_CUSTOMER_ID));

                WlbxGsonRequest<CommonBean<String>> request=new WlbxGsonRequest<>(METHOD_DELETE_CUSTOMER, requestParams, new TypeToken<CommonBean<String>>(){}.getType(), new WlbxGsonResponse<CommonBean<String>>() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        N.showShort(CustomerDetailActivity.this,"网络异常");
                        v.setEnabled(true);
                    }

                    @Override
                    public void onResponse(CommonBean<String> commonBean) {
                        super.onResponse(commonBean);
                        v.setEnabled(true);
                        if(commonBean.getSuccess()){
                            N.showShort(CustomerDetailActivity.this,"删除成功");
                            // The caller gets RESULT_OK with no data, and the contact-refresh
                            // event is broadcast before the screen closes.
                            setResult(RESULT_OK);
                            EventObserver.getInstance().sendEvent(new EReCompareContact());
                            finish();
                        }else N.showShort(CustomerDetailActivity.this,commonBean.getMsg());
                    }
                });
                WlbxApplication.getInstance().getmRequestQueue().add(request);
            }
        });
    }

    @Bind(R.id.call)
    public void call(View v){//打电话
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mPhone.getText().toString())));
    }

    @Bind(R.id.toMessage)
    public void toMessage(View v){//发短信
        // The view's text is joined straight onto the smsto: scheme, so the message app opens
        // addressed to the shown number.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+mPhone.getText()));
        startActivity(smsIntent);
    }

    /**
     * Builds the save request from what the views show plus the stored code fields. The name is
     * the only input checked before sending.
     */
    private void commit(){
        String name=mName.getText().toString();
        String sex=mSex.getText().toString();
        String age=mAge.getText().toString();
        String idCode=mIdCode.getText().toString();
        String address=mAddress.getText().toString();
        String phone=mPhone.getText().toString();
        String email=mEmail.getText().toString();
        String qq=mQQ.getText().toString();
        String wechat=mWechat.getText().toString();
        String description=mDescription.getText().toString();

        // An empty name stops the save with a notice, and no request is sent.
        if(TextUtils.isEmpty(name)){
            N.showShort(this,"请输入客户名");
            return;
        }
        RequestParams requestParams=new RequestParams();
        // Only edit mode includes customerId; in new mode the same save method is called without
        // it.
        if(getIntent().hasExtra(ARG_STR_CUSTOMER_ID))
            requestParams.put("customerId",getIntent().getStringExtra(ARG_STR_CUSTOMER_ID));
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        // Any sex text other than the male label, including an empty one, is sent as F.
        requestParams.put("sex",("男".equals(sex)?"M":"F"));
        requestParams.put("age",age);
        requestParams.put("mobile",phone);
        requestParams.put("remark",description);
        requestParams.put("idNo",idCode);
        requestParams.put("city",mCityCode);
        requestParams.put("province",mProvinceCode);
        requestParams.put("street",address);
        requestParams.put("name",name);
        requestParams.put("email",email);
        requestParams.put("QQ",qq);
        requestParams.put("weChat",wechat);
        requestParams.put("custGrade",mCustomerLevelCode);
        requestParams.put("custType",mCustomerTypeCode);
        requestParams.put("custSource",mCustomerFromCode);
        requestParams.put("followSchedule",mFollowStatusCode);

        // These fields are not on this form, so they go with a fixed birthday and empty strings.
        requestParams.put("birthday","1970-1-1");
        requestParams.put("idType","");//证件类型
        requestParams.put("accBank","");//开户银行
        requestParams.put("accBranchBank","");//分支行
        requestParams.put("accNo","");//帐号

        // Disabled until one of mResponse's callbacks re-enables it, so repeated taps do not send
        // duplicate saves.
        mTitleBar.getRightText().setEnabled(false);
        WlbxGsonRequest<CommonBean<CustomerDetailInfo>> request=new WlbxGsonRequest<>(METHOD_CUSTOMER_SAVE, requestParams, new TypeToken<CommonBean<CustomerDetailInfo>>(){}.getType(), mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Shared reply handler for every save request. It re-enables the save button in both outcomes
     * before doing anything else.
     */
    private WlbxGsonResponse<CommonBean<CustomerDetailInfo>> mResponse=new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            mTitleBar.getRightText().setEnabled(true);
            N.showShort(CustomerDetailActivity.this,"网络异常");
        }

        @Override
        public void onResponse(CommonBean<CustomerDetailInfo> commonBean) {
            super.onResponse(commonBean);
            mTitleBar.getRightText().setEnabled(true);
            // On failure the screen stays open with its edits intact and shows the server message.
            if(commonBean.getSuccess()){
                N.showShort(CustomerDetailActivity.this,"保存成功");
                Intent intent=new Intent();
                // The result carries the saved name and mobile as the server returned them, not as
                // typed, under the RES_STR_ keys.
                intent.putExtra(RES_STR_NAME,commonBean.getObj().getName());
                intent.putExtra(RES_STR_PHONE,commonBean.getObj().getMobile());
                setResult(RESULT_OK,intent);
                finish();
            } else N.showShort(CustomerDetailActivity.this,commonBean.getMsg());
        }
    };
}
