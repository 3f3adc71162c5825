/*
 * Shows the full details of the customer named by the "customerId" string extra, and lets the user
 * dial the mobile number or open AddCustomerActivity to edit. onCreate and every onResume call
 * requestCusDetail. Its response handler passes the server object to setCustomerDetailInfo, which
 * fills every field view and stores the object as customerDetailInfo. The edit link is made
 * visible once a response carries data, and it sends the stored customerDetailInfo to the edit
 * screen as a serializable extra. The edit result is read back in onActivityResult.
 */
package com.evnofen.agent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.CustomerDetailInfo;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;
import com.evnofen.views.CircleNetworkImage;

import java.lang.reflect.Type;

public class DetailCustomerActivity extends BaseFragmentActivity {
    private TextView editText;
    private TextView mobileText;
    private CircleNetworkImage circleNetworkImage;
    private TextView nameText;
    private Context mContext;
    private TextView ProvinceCityText;
    private TextView streetText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView idNoText;
    private TextView idTypeText;
    private TextView emialText;

    private TextView openBankText;
    private TextView bankNoText;
    private TextView bankNo;

    private TextView remarkText;
    private ImageView ivBack;
    private String customerId;
    /**
     * Matches the edit screen's result in onActivityResult.
     */
    public final int REQUEST_CODE=12;
    /**
     * Set to an empty object in onCreate, so an edit click before any response still passes a
     * non-null object.
     */
    private CustomerDetailInfo customerDetailInfo;
    private static final String TAG = "DetailCustomerInfo";


    /**
     * Each branch first dismisses the waiting dialog that requestCusDetail shows. A successful
     * response whose obj is null changes nothing.
     */
    private WlbxGsonResponse<CommonBean<CustomerDetailInfo>> customerDetailRespose=new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
        @Override
        public void onResponse(CommonBean<CustomerDetailInfo> response) {
            try {
                dismissWaitingDialog();
                if(response.getSuccess()) {
                    if(response.getObj()!=null){
                        debugI("加载", response.getObj().toString());
                        customerDetailInfo=response.getObj();
                        // Fills the views and replaces the stored object with the server data.
                        setCustomerDetailInfo(customerDetailInfo);
                        // The edit link is shown only once real data has loaded.
                        editText.setVisibility(View.VISIBLE);
                    }
                } else{
                    ToastUtils.showToast(DetailCustomerActivity.this, response.getMsg());
                }
            } catch (Exception e) {
                // An exception while filling views is only logged, and the views keep their
                // earlier text.
                Log.e(TAG, "customerDetailRespose: " + e.getMessage());
            }
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            try{
                dismissWaitingDialog();
                // Timeout and no-connection errors get fixed messages, and any other VolleyError
                // shows its own message text.
                if(error instanceof TimeoutError){
                    ToastUtils.showToast(DetailCustomerActivity.this.getApplicationContext(), "请求超时", Gravity.CENTER);
                }else if(error instanceof NoConnectionError){
                    ToastUtils.showToast(DetailCustomerActivity.this.getApplicationContext(), "链接错误", Gravity.CENTER);
                }else {
                    ToastUtils.showToast(DetailCustomerActivity.this.getApplicationContext(), error.getMessage(), Gravity.CENTER);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    };
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_detail_customer_info);
        mContext = this;
        
        findView();
        customerDetailInfo=new CustomerDetailInfo();
        // Null when the extra is missing. It is sent as the request parameter unchanged.
        customerId=getIntent().getStringExtra("customerId");

        
        initData();
        requestCusDetail(customerId,customerDetailRespose);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the request on each resume refreshes the views after the edit screen closes.
        requestCusDetail(customerId,customerDetailRespose);
    }

    private void findView() {
        ivBack= (ImageView) findViewById(R.id.iv_customerInfoActivity_back);
    	circleNetworkImage = (CircleNetworkImage) findViewById(R.id.detail_info_view);
        // Default picture shown until a customer image URL loads.
        circleNetworkImage.setDefaultImageResId(R.drawable.self_picture);
        mobileText= (TextView) findViewById(R.id.mibile_text);
        editText= (TextView) findViewById(R.id.edit_text);
        nameText= (TextView) findViewById(R.id.name_text);
        genderText= (TextView) findViewById(R.id.gender_text);
        birthdayText= (TextView) findViewById(R.id.birthday_text);
        idTypeText= (TextView) findViewById(R.id.id_type_text);
        idNoText= (TextView) findViewById(R.id.id_no_text);
        ProvinceCityText= (TextView) findViewById(R.id.province_city_text);
        streetText= (TextView) findViewById(R.id.street_text);
        emialText= (TextView) findViewById(R.id.email_text);
        openBankText= (TextView) findViewById(R.id.open_bank_text);
        bankNoText= (TextView) findViewById(R.id.bank_no_text);
        remarkText= (TextView) findViewById(R.id.remark_text);
        bankNo= (TextView) findViewById(R.id.bank_no);

    }
    
    private void initData() {
        circleNetworkImage.setDefaultImageResId(R.drawable.self_picture);
        mobileText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialer opens with the number currently shown, prefilled.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileText.getText()));  
		        startActivity(intent); 
			}
		});
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(mContext, AddCustomerActivity.class);
                Bundle bundle = new Bundle();  
                // Passes the object last shown by setCustomerDetailInfo, or the empty one from
                // onCreate if no data has arrived.
                bundle.putSerializable("CustomerDetailInfo", customerDetailInfo);
                intent.putExtras(bundle);  
                intent.putExtra("title", "编辑客户资料");       
                // The result comes back to onActivityResult tagged with REQUEST_CODE (12).
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
 DetailCustomerActivity.this.finish();
            }
        });
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        debugI("requestCode:" + requestCode + "+resultCode:" + resultCode);

        // Only a RESULT_OK result from the edit screen is read. The returned object is only
        // logged, and the views refresh through the request that onResume sends.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            CustomerDetailInfo tempCustomerDetailInfo = (CustomerDetailInfo) data.getExtras().getSerializable("CustomerDetailInfo");
            debugI(tempCustomerDetailInfo.toString());
        }
    }
    /**
     * Builds params with customerId and uses a TypeToken to carry the generic type
     * CommonBean<CustomerDetailInfo> for Gson parsing. It then adds the request to the
     * application-wide request queue and shows the waiting dialog that the response handler
     * dismisses.
     */
    public void requestCusDetail(String customerId,WlbxGsonResponse<CommonBean<CustomerDetailInfo>> response) {
            RequestParams params=new RequestParams();
            params.put("customerId",customerId);
            Type type=new TypeToken<CommonBean<CustomerDetailInfo>>(){}.getType();
            WlbxGsonRequest wlbxGsonRequest=new WlbxGsonRequest("customerDetailInfo",params,type,response);
            WlbxApplication.getInstance().getmRequestQueue().add(wlbxGsonRequest);
            showWaitingDialog();
    }

    public CustomerDetailInfo getCustomerDetailInfo() {
        return customerDetailInfo;
    }

    /**
     * Writes each field of the given object into its view and then stores the object, so later
     * edit clicks pass what is on screen.
     */
    public void setCustomerDetailInfo(CustomerDetailInfo tCustomerDetailInfo) {
        nameText.setText(tCustomerDetailInfo.getName());
        genderText.setText(tCustomerDetailInfo.getSexName());
        mobileText.setText(tCustomerDetailInfo.getMobile());
        birthdayText.setText(tCustomerDetailInfo.getBirthday());
        mobileText.setText(tCustomerDetailInfo.getMobile());
        // An empty or null mobile hides the number, so there is nothing to tap for a dial.
        if (TextUtils.isEmpty(tCustomerDetailInfo.getMobile())) {
            mobileText.setVisibility(View.GONE);
        }else{
            mobileText.setVisibility(View.VISIBLE);
        }


        idTypeText.setText(tCustomerDetailInfo.getIdTypeName());
        idNoText.setText(tCustomerDetailInfo.getIdNo());


        // Example: province "A" and city "B" give "A-B". Province only gives "A-", city only gives
        // "B", and neither gives an empty string.
        String provinceCity="";
        if (TextUtils.isEmpty(tCustomerDetailInfo.getProvinceName())) {
            provinceCity+="";
        }else{
            provinceCity+=tCustomerDetailInfo.getProvinceName()+"-";
        }
       
        if (TextUtils.isEmpty(tCustomerDetailInfo.getCityName())) {
            provinceCity+="";
        }else{
            provinceCity+=tCustomerDetailInfo.getCityName();
        }
        
        ProvinceCityText.setText(provinceCity);
        streetText.setText(tCustomerDetailInfo.getStreet());
        emialText.setText(tCustomerDetailInfo.getEmail());

        // Bank name and branch are joined with no separator. A null part is shown as empty.
        openBankText.setText((tCustomerDetailInfo.getAccBankName() == null ? "" : tCustomerDetailInfo.getAccBankName())
                + (tCustomerDetailInfo.getAccBranchBank() == null ? "" : tCustomerDetailInfo.getAccBranchBank()));
        bankNo.setText(tCustomerDetailInfo.getAccNo());
        remarkText.setText(tCustomerDetailInfo.getRemark());
        circleNetworkImage.setImageUrl(tCustomerDetailInfo.getCustomerImageUrl(), WlbxApplication.getInstance().getImageLoader());
    	// Stored last, after every view is written.
    	this.customerDetailInfo = tCustomerDetailInfo;
    }
}
