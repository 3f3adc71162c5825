/*
 * Lists the recommendation-prize details for the signed-in agent, using the payStatus and date
 * range passed in the starting intent. The first load shows a waiting dialog. A pull-to-refresh
 * clears the adapter and repeats the same request. The isRfresh flag tells the shared response
 * handler which indicator to close. It also makes the screen ignore further pulls while a refresh
 * is pending.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.RecomPrizeDetailAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.RecomPrizeDetailBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 个人收入-推荐奖详情 <br>
 * 
 */
public class PersonIncomeRewardActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private String dateStart;
	private String dateEnd;
	/**
	 * onCreate overwrites this default with the intent extra, which is null if the caller did not
	 * supply it.
	 */
	private String payStatus = "01" ;//日期分类

	private ImageView ivBack;
	private SwipeRefreshLayout layoutRefresh;
	private ListView listView;
	private RecomPrizeDetailAdapter mAdapter = null;
	/**
	 * True only between a pull-to-refresh and its response; both response callbacks reset it.
	 */
	private boolean isRfresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_income_reward);
		// Views and the adapter must exist before the request, because the response handler uses
		// mAdapter and layoutRefresh.
		bindView();
		dateStart = getIntent().getStringExtra("dateStart");
		dateEnd = getIntent().getStringExtra("dateEnd");
		payStatus = getIntent().getStringExtra("payStatus");
		requestownerIncomeRecomPrizeDetailList(WlbxAccountManage.getInstance()
				.getUserAgentId(), payStatus,dateStart,dateEnd,respose);
	}
	


	private void bindView() {
		listView = (ListView) findViewById(R.id.listView_personalIncomeReward);
		ivBack = (ImageView) findViewById(R.id.iv_personalIncomeReward_back);
		ivBack.setOnClickListener(this);
		mAdapter = new RecomPrizeDetailAdapter(this);
		listView.setAdapter(mAdapter);
		layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_personalIncomeReward_refresh);
		layoutRefresh.setOnRefreshListener(onRefreshListener);
		layoutRefresh.setOnRefreshListener(onRefreshListener);
		layoutRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);  
		layoutRefresh.setNestedScrollingEnabled(true);  
		layoutRefresh.requestDisallowInterceptTouchEvent(true);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_personalIncomeReward_back:// 返回
			finish();
			break;
		}
	}

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Extra pulls while a refresh is pending are ignored, so there is at most one refresh
			// request at a time.
			if(!isRfresh){
				isRfresh = true;
				// The list stays empty until the response refills it, including when the request
				// fails.
				mAdapter.clear();
				// 网络请求加载数据,当数据加载完成后,调用setRefreshing(false)来表示加载完成
				requestownerIncomeRecomPrizeDetailList(
						WlbxAccountManage.getInstance().getUserAgentId(), payStatus,dateStart, dateEnd, respose);
			}
		}
	};

	/**
	 * 个人收入-推荐奖详情,
	 * 
	 * @param agentId
	 *            代理人编码
	 * @param payStatus
	 *            日期分类
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            结束时间
	 * @param response
	 *            请求回调
	 */
	private void requestownerIncomeRecomPrizeDetailList(String agentId,
			String payStatus,String startDate,String endDate,
			WlbxGsonResponse<CommonBean<List<RecomPrizeDetailBean>>> response) {
		RequestParams params = new RequestParams();
		params.put("payStatus", payStatus);
		params.put("agentId", agentId);
		params.put("acceptDateStart", startDate);
		params.put("acceptDateEnd", endDate);
		// The anonymous TypeToken subclass keeps the full nested generic type, which Gson needs to
		// build the list of beans despite erasure.
		Type type = new TypeToken<CommonBean<List<RecomPrizeDetailBean>>>() {
		}.getType();
		WlbxGsonRequest<CommonBean<List<RecomPrizeDetailBean>>> request = new WlbxGsonRequest<CommonBean<List<RecomPrizeDetailBean>>>(
				"ownerIncomeRecomPrizeDetailList", params, type, response);
		WlbxApplication.getInstance().getmRequestQueue().add(request);
		// Refreshes rely on the swipe spinner, so the dialog appears only for the initial load.
		if (!isRfresh)
			showWaitingDialog();
	}

	private WlbxGsonResponse<CommonBean<List<RecomPrizeDetailBean>>> respose = new WlbxGsonResponse<CommonBean<List<RecomPrizeDetailBean>>>() {
		@Override
		public void onResponse(CommonBean<List<RecomPrizeDetailBean>> response) {
			super.onResponse(response);
			try {
				// Closing the dialog or spinner comes first so it ends even if reading the
				// response throws.
				if(!isRfresh){
					dismissWaitingDialog();
				}else{
					layoutRefresh.setRefreshing(false);
					isRfresh = false;
				}
				// A success with a list fills the adapter and toasts "没有数据" if it is empty. A
				// success with a null list only toasts. A failure shows the server's message.
				if (response.getSuccess()) {
					if(response.getObj()!=null){
						mAdapter.refresh(response.getObj());
						if(response.getObj().size()==0)
							ToastUtils.showToast(PersonIncomeRewardActivity.this, "没有数据");
					}else
						ToastUtils.showToast(PersonIncomeRewardActivity.this, "没有数据");
				} else
					ToastUtils.showToast(PersonIncomeRewardActivity.this,response.getMsg());
				debugI(response.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			try {
				// Same indicator reset as onResponse, so a failed refresh still clears isRfresh
				// and allows a new pull.
				if(!isRfresh){
					PersonIncomeRewardActivity.this.dismissWaitingDialog();
				}else{
					layoutRefresh.setRefreshing(false);
					isRfresh = false;
				}
				// These three checks are independent ifs, so one error can produce more than one
				// toast.
				if (error.networkResponse != null)
					ToastUtils.showToast(PersonIncomeRewardActivity.this, "网络错误("
							+ error.networkResponse.statusCode + ")",Gravity.CENTER);
				if(error instanceof TimeoutError)
					ToastUtils.showToast(PersonIncomeRewardActivity.this, "请求超时",Gravity.CENTER);
				if(error instanceof NoConnectionError)
					ToastUtils.showToast(PersonIncomeRewardActivity.this, "网络链接错误",Gravity.CENTER);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
