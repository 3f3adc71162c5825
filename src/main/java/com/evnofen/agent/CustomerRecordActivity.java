/*
 * Shows one customer's record screen: a header with photo, name, completion flag and mobile
 * number, and a two-page pager of plan and policy records under tab headers that show counts.
 * onCreate reads a SortModel from the "bundle" extra, sizes the pager container to the visible
 * window, fills the header from the model, then initData wires the buttons and builds both
 * fragments. Every onResume sends a "customerDetailInfo" request through requestCusDetail. Its
 * response overwrites photo, name and mobile and stores tempCusInfo, which the insure button
 * checks. Callbacks given to both fragments parse a comma-separated count string into the two tab
 * sums.
 */
package com.evnofen.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.WlbxApplication;
import com.evnofen.fragment.PlanRecordFragment;
import com.evnofen.fragment.PolicyRecordfragment;
import com.evnofen.inter.MCallBack;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.CustomerDetailInfo;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;
import com.evnofen.views.CircleNetworkImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerRecordActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private Context mContext;
	private TextView mobileText;
	private LinearLayout callLayout;
	private LinearLayout smsLayout;
	private FrameLayout recordPlanLayout;
	private FrameLayout recordWarrantyLayout;
	private TextView recordPlanText;
	private TextView recordPlanSum;
	private TextView recordPlanLine;
	private TextView recordWarrantyText;
	private TextView recordWarrantySum;
	private TextView recordWarrantyLine;
	ArrayList<HashMap<String, Object>> list;
	private ViewPager viewPager;
	private LinearLayout backLayout;
	private LinearLayout detailInfoLayout;
	private LinearLayout viewpagerParentLayout;
	private SortModel model;
	private LinearLayout titleLayout;
	private CircleNetworkImage headImage;
	private TextView customerName;
	private ImageView comFlagImage;
	private TextView madePlanBtn;
	private TextView insurBtn;
	/**
	 * Latest server detail for this customer. It stays null until a successful response with a
	 * non-null obj arrives, and until then the insure button's check throws inside its try and the
	 * exception is only printed.
	 */
	private CustomerDetailInfo tempCusInfo;

    /**
     * Handler for every requestCusDetail call from onResume. Each branch first dismisses the
     * waiting dialog that requestCusDetail shows. A successful response whose obj is null leaves
     * the header unchanged.
     */
    private WlbxGsonResponse<CommonBean<CustomerDetailInfo>> customerDetailRespose=new WlbxGsonResponse<CommonBean<CustomerDetailInfo>>() {
        @Override
        public void onResponse(CommonBean<CustomerDetailInfo> response) {
            try {
                dismissWaitingDialog();
                if(response.getSuccess()) {
                    if(response.getObj()!=null){
                        debugI("从新加载数据", response.toString());
                       // Kept so the insure button checks name, mobile and ID number from server
                       // data rather than from the model passed in.
                       tempCusInfo = response.getObj();
                        // Server values replace what onCreate set from the model. The URL is
                        // passed here without the trailing-slash test that onCreate applies.
                        headImage.setImageUrl(tempCusInfo.getCustomerImageUrl(), WlbxApplication.getInstance().getImageLoader());
                        mobileText.setText(tempCusInfo.getMobile());
                        customerName.setText(tempCusInfo.getName());
                    }
                } else{
                    ToastUtils.showToast(CustomerRecordActivity.this, response.getMsg());
                }
            } catch (Exception e) {
                // An exception while filling views is only logged, so the header keeps whatever it
                // showed before.
                Log.e("CustomerRecordActivity", "customerDetailRespose: " + e.getMessage());
            }
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            try{
            dismissWaitingDialog();
            // Timeout and no-connection errors get fixed messages, and any other VolleyError shows
            // its own message text.
            if(error instanceof TimeoutError){
                ToastUtils.showToast(CustomerRecordActivity.this.getApplicationContext(), "请求超时", Gravity.CENTER);
            }else if(error instanceof NoConnectionError){
                ToastUtils.showToast(CustomerRecordActivity.this.getApplicationContext(), "链接错误", Gravity.CENTER);
            }else {
                ToastUtils.showToast(CustomerRecordActivity.this.getApplicationContext(), error.getMessage(), Gravity.CENTER);
            }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    };
	
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_customer_record);
        mContext = this;
		findView();
        
        //改变viewpager的高度
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) viewpagerParentLayout.getLayoutParams();
        // Density converts the dp height of the other layouts into pixels.
        float density = mContext.getResources().getDisplayMetrics().density;
        Rect rectangle= new Rect();
        Window window= getWindow();
        // The visible display frame leaves out the area covered by system decorations such as the
        // status bar.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Example: a visible frame 1800 px high at density 3 gives 259*3+0.5 = 777.5, cast to 777,
        // so the pager container gets 1023 px. The +0.5 rounds to the nearest pixel before
        // truncation.
        pa.height = rectangle.height()-(int)(259*density+0.5f); //259为非viewpager的其他布局的高度和
        viewpagerParentLayout.setLayoutParams(pa);
        
        //获取传来的bundle里的对象
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Callers must put a Bundle under "bundle" holding a serializable SortModel under
        // "customerDetial". Without it the bundle is null and onCreate throws here.
        model = (SortModel) bundle.getSerializable("customerDetial");
        //加载数据，设置监听等操作
        headImage.setDefaultImageResId(R.drawable.self_picture);
        // A null URL or one ending in "/" is treated as no image and leaves the default picture.
        if(model.getCustomerImageUrl()!=null&&!model.getCustomerImageUrl().endsWith("/")){
        	 headImage.setImageUrl(model.getCustomerImageUrl(), WlbxApplication.getInstance().getImageLoader());
        }
        customerName.setText(model.getCustomerName());
        // The completion flag shows only for exactly "Y". Null or any other value hides it.
        if("Y".equals(model.getIsComplete())) {
            comFlagImage.setVisibility(View.VISIBLE);
        }else{
            comFlagImage.setVisibility(View.GONE);
        }
        mobileText.setText(model.getCustomerMobile());
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from a
        // started screen such as DetailCustomerActivity refreshes the header. Each call shows a
        // waiting dialog.
        requestCusDetail(model.getCustomerId(),customerDetailRespose);
    }

    //查找布局
	private void findView() {
		// Every later method reads these fields, so onCreate calls this right after setContentView
		// and before any other work.
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		callLayout = (LinearLayout) findViewById(R.id.call_layout);
		smsLayout = (LinearLayout) findViewById(R.id.sms_layout);
		mobileText = (TextView) findViewById(R.id.mobile_text);
		recordPlanLayout = (FrameLayout) findViewById(R.id.record_plan_layout);
		recordWarrantyLayout = (FrameLayout) findViewById(R.id.record_warranty_layout);
		recordPlanText = (TextView) findViewById(R.id.record_plan_text);
		recordPlanSum = (TextView) findViewById(R.id.record_plan_sum);
		recordPlanLine = (TextView) findViewById(R.id.record_plan_line);
		recordWarrantyText = (TextView) findViewById(R.id.record_warranty_text);
		recordWarrantySum = (TextView) findViewById(R.id.record_warranty_sum);
		recordWarrantyLine = (TextView) findViewById(R.id.record_warranty_line);
		viewPager = (ViewPager) findViewById(R.id.recored_viewpager);
		detailInfoLayout = (LinearLayout) findViewById(R.id.detail_info_layout);
		viewpagerParentLayout = (LinearLayout) findViewById(R.id.viewpager_parent_layout);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		headImage = (CircleNetworkImage) findViewById(R.id.record_cushead_image);
		customerName = (TextView) findViewById(R.id.cus_name_text);
		comFlagImage = (ImageView) findViewById(R.id.com_flag_image);
        madePlanBtn = (TextView) findViewById(R.id.made_plan_btn);
        insurBtn = (TextView) findViewById(R.id.insure_btn);
	}

	//初始化数据，处理监听
	private void initData() {
		// Both tab headers go to onClick below, which switches the pager page.
		recordPlanLayout.setOnClickListener(this);
		recordWarrantyLayout.setOnClickListener(this);
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialer opens with the number prefilled, read from the current text so a
				// number refreshed from the server is used.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileText.getText()));  
		        startActivity(intent); 
			}
		});
		
		smsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SENDTO with an smsto URI opens a messaging app addressed to the shown number,
				// with an empty body.
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobileText.getText()));
				smsIntent.putExtra("sms_body", "");  
	            startActivity(smsIntent);
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerRecordActivity.this.finish();
			}
		});
        madePlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(CustomerRecordActivity.this, ProposalActivity.class);
                // ProposalActivity receives the customer id, and "visibleBack" true.
                intent.putExtra("custInfoId",model.getCustomerId());
                intent.putExtra("visibleBack",true);
                startActivity(intent);
            }
        });

        insurBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // Requires name, mobile and ID number to differ from the empty string. A null
                // value also passes, because "".equals(null) is false.
                if(!"".equals(tempCusInfo.getName())&&!"".equals(tempCusInfo.getMobile())&&!"".equals(tempCusInfo.getIdNo())) {
                  Intent intent=new Intent();
                    intent.setClass(mContext,PolicyProductActivity.class);
                    intent.putExtra("customerId",model.getCustomerId());
                    // The customer id and the save-page URL come from the passed-in model, not
                    // from tempCusInfo.
                    intent.putExtra("insuredSavePageUrl",model.getInsuredSavePageUrl());
                    startActivity(intent);
                }else{
                    // Shown when any one of the three fields is an empty string.
                    ToastUtils.showToast(mContext,"请确保您的姓名、手机号和身份证号信息已经完善");
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

		detailInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, DetailCustomerActivity.class);
				intent.putExtra("customerId", model.getCustomerId());
				startActivity(intent);
			}
		});
		
		//加载viewpager
        List<Fragment> fragments = new ArrayList<Fragment>();

        PlanRecordFragment planRecordFragment = new PlanRecordFragment();
        Bundle cusIdbundle = new Bundle();
        // Each fragment gets the customer id through its arguments bundle.
        cusIdbundle.putString("customerId", model.getCustomerId());
        planRecordFragment.setArguments(cusIdbundle);
        planRecordFragment.setCallBack(new MCallBack() {
			@Override
			public void callBack(Object result) {
				// Expects a "plans,policies" string. For example, "3,5" sets the plan tab to "3份"
				// and the warranty tab to "5个". A "0" part gives "0份" or "0个" through its own
				// branch.
				String[] countArr = ((String) result).split(",");
				if(countArr!=null && countArr.length>0){
					if("0".equals(countArr[0])){
						recordPlanSum.setText("0份");
					}else{
						recordPlanSum.setText(countArr[0]+"份");
					}
					if("0".equals(countArr[1])){
						recordWarrantySum.setText("0个");
					}else{
						recordWarrantySum.setText(countArr[1]+"个");
					}
				}
			}        
        });
        
        PolicyRecordfragment policyRecordfragment = new PolicyRecordfragment();
        Bundle cusIdbundle2 = new Bundle();
        cusIdbundle2.putString("customerId", model.getCustomerId());
        policyRecordfragment.setArguments(cusIdbundle2);
        policyRecordfragment.setCallBack(new MCallBack() {
			@Override
			public void callBack(Object result) {
				// Same parsing as the plan callback, so either fragment can refresh both tab sums.
				String[] countArr = ((String) result).split(",");
				if(countArr!=null && countArr.length>0){
					if("0".equals(countArr[0])){
						recordPlanSum.setText("0份");
					}else{
						recordPlanSum.setText(countArr[0]+"份");
					}
					if("0".equals(countArr[1])){
						recordWarrantySum.setText("0个");
					}else{
						recordWarrantySum.setText(countArr[1]+"个");
					}
				}
			}
		});
        
        // List order fixes the page indices: 0 is the plan list and 1 is the policy list, which
        // onClick and onPageScrolled rely on.
        fragments.add(planRecordFragment);
        fragments.add(policyRecordfragment);
        
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The first argument is the index of the leftmost visible page. During a swipe from page 0
		// to page 1 it stays 0, so the plan tab keeps the blue highlight (#4897E2) until page 1
		// fills the view and the colors swap. The inactive tab is grey (#666666).
		if(arg0==0){
			recordPlanLine.setVisibility(View.VISIBLE);
			recordWarrantyLine.setVisibility(View.GONE);
			recordPlanText.setTextColor(Color.parseColor("#4897E2"));
			recordPlanSum.setTextColor(Color.parseColor("#4897E2"));
			recordWarrantyText.setTextColor(Color.parseColor("#666666"));
			recordWarrantySum.setTextColor(Color.parseColor("#666666"));
		}else if(arg0==1){
			recordPlanLine.setVisibility(View.GONE);
			recordWarrantyLine.setVisibility(View.VISIBLE);
			recordPlanText.setTextColor(Color.parseColor("#666666"));
			recordPlanSum.setTextColor(Color.parseColor("#666666"));
			recordWarrantyText.setTextColor(Color.parseColor("#4897E2"));
			recordWarrantySum.setTextColor(Color.parseColor("#4897E2"));
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onClick(View v) {
		// The two ids differ, so at most one branch runs per click.
		if(v.getId()==R.id.record_plan_layout){
			viewPager.setCurrentItem(0);
		}
		if(v.getId()==R.id.record_warranty_layout){
			viewPager.setCurrentItem(1);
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
	
}
