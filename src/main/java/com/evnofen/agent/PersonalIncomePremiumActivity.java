/*
 * Lists the signed-in agent's premium income entries for a pay status and an accepted date range
 * taken from the launching intent. onCreate reads the extras and sends the first query. A swipe on
 * the refresh layout clears the list and repeats the same query. Every reply goes to the one
 * respose handler, which uses the shared isRfresh flag to decide which progress indicator to close
 * (the waiting dialog from the first load or the swipe spinner), then fills the adapter or shows a
 * message.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.PersonalIncomePremiumAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.PersonalIncomePremiumBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

public class PersonalIncomePremiumActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Server method name that WlbxGsonRequest sends together with the parameters.
	 */
	private static final String METHOD_INCOMEPREMIUM = "ownerIncomePremiumDetailList";

	private String dateStart;

	private String dateEnd;

	/**
	 * Sent as the payStatus parameter; onCreate replaces this initial value with the intent's
	 * payStatus extra.
	 */
	private String payStatus = "01";

	private SwipeRefreshLayout layoutRefresh;

	private ListView myListview;

	private PersonalIncomePremiumAdapter mAdapter;

	/**
	 * True from a swipe until its reply or error arrives. It picks which indicator the handler
	 * closes, keeps the request from showing the waiting dialog, and makes further swipes do
	 * nothing in the meantime.
	 */
	private boolean isRfresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_income_premium);
		bindView();
		dateStart = getIntent().getStringExtra("dateStart");
		dateEnd = getIntent().getStringExtra("dateEnd");
		payStatus = getIntent().getStringExtra("payStatus");
		requestIncomePremiumTask(payStatus,WlbxAccountManage.getInstance().getUserAgentId(), dateStart, dateEnd, respose);
	}

	private void bindView() {
		myListview = (ListView) findViewById(R.id.list_premium);
		mAdapter = new PersonalIncomePremiumAdapter(this);
		myListview.setAdapter(mAdapter);
		layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_personalIncomePremium_refresh);
		layoutRefresh.setOnRefreshListener(onRefreshListener);
		layoutRefresh.setOnRefreshListener(onRefreshListener);
		layoutRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
		layoutRefresh.setNestedScrollingEnabled(true);
		layoutRefresh.requestDisallowInterceptTouchEvent(true);

		findViewById(R.id.iv_personalIncomePremium_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_personalIncomePremium_back: finish();break;
		}
	}

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Clearing the adapter first removes the old rows while the new query is pending.
			if(!isRfresh){
				isRfresh = true;
				mAdapter.clear();
				requestIncomePremiumTask(payStatus,WlbxAccountManage.getInstance().getUserAgentId(), dateStart, dateEnd, respose);
			}
		}
	};

	private WlbxGsonResponse<CommonBean<List<PersonalIncomePremiumBean>>> respose = new WlbxGsonResponse<CommonBean<List<PersonalIncomePremiumBean>>>(){
		@Override
		public void onResponse(CommonBean<List<PersonalIncomePremiumBean>> o) {
			super.onResponse(o);
			try {
				debugI(o.toString());
				// Mirrors requestIncomePremiumTask: a request sent with the flag clear opened the
				// waiting dialog, while a swipe only has the spinner. Resetting the flag here lets
				// the next swipe through.
				if(!isRfresh){
					dismissWaitingDialog();
				}else{
					layoutRefresh.setRefreshing(false);
					isRfresh = false;
				}
				if(o.getSuccess()){
					if(o.getObj() != null){
						// An empty list is still handed to the adapter before the no-data toast is
						// shown.
						mAdapter.refreshIncome(o.getObj());
						if(o.getObj().size() == 0){
							ToastUtils.showToast(
									PersonalIncomePremiumActivity.this,
									"没有数据");
						}
					}else{
						ToastUtils.showToast(
								PersonalIncomePremiumActivity.this,
								"没有数据");
					}
				}else{
					ToastUtils.showToast(
							PersonalIncomePremiumActivity.this,
							o.getMsg());
				}
			} catch (Exception e) {
				debugE(e.toString());
			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
			try {
				if (!isRfresh) {
					dismissWaitingDialog();
				} else {
					layoutRefresh.setRefreshing(false);
					isRfresh = false;
				}
				// The three checks are independent, so one error can show more than one toast, and
				// an error that matches none of them shows nothing.
				if (volleyError.networkResponse != null)
					ToastUtils.showToast(PersonalIncomePremiumActivity.this,
							"网络错误(" + volleyError.networkResponse.statusCode
									+ ")", Gravity.CENTER);// Tips:statusCode:401代表认证失败
				if (volleyError instanceof TimeoutError)
					ToastUtils.showToast(PersonalIncomePremiumActivity.this, "请求超时", Gravity.CENTER);
				if (volleyError instanceof NoConnectionError)
					ToastUtils.showToast(PersonalIncomePremiumActivity.this, "网络链接错误",
							Gravity.CENTER);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Sends one query with the four values as request parameters and routes the reply to the given
	 * handler. The TypeToken subclass keeps the full generic type, which Gson needs to build a
	 * CommonBean holding a list. The waiting dialog is shown only when no swipe is in progress,
	 * because a swipe already shows the layout's spinner.
	 */
	private void requestIncomePremiumTask(String payStatus,
										  String agentId, String dateStart,String dateEnd,WlbxGsonResponse<CommonBean<List<PersonalIncomePremiumBean>>> respose) {
		RequestParams params = new RequestParams();
		params.put("payStatus", payStatus);
		params.put("agentId", agentId);
		params.put("acceptDateStart", dateStart);
		params.put("acceptDateEnd", dateEnd);
		// 构造一个请求对象也就是request
		Type responseType = new TypeToken<CommonBean<List<PersonalIncomePremiumBean>>>(){}
		.getType();
		WlbxGsonRequest<CommonBean<List<PersonalIncomePremiumBean>>> mRequest = new WlbxGsonRequest<CommonBean<List<PersonalIncomePremiumBean>>>(
				METHOD_INCOMEPREMIUM, params, responseType, respose);
		WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
		if (!isRfresh) {
			showWaitingDialog();
		}
	}

}
