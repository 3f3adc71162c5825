/*
 * Lists the records behind one team income total for a date range and supports pull-to-refresh.
 * onCreate reads the title and dates from the intent, maps the title to a remote method name and
 * queues the first request. incomeDetailRespose fills the adapter or shows a toast. A swipe clears
 * the adapter and requests again, and isRfresh tells requestIncome and both callbacks whether the
 * waiting dialog or the swipe spinner is the active indicator.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.TeamIncomeDetailAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.TeamIncomeDetailBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 团队收入明细界面
 * 
 */
public class TeamIncomeDetailActivity extends BaseFragmentActivity {
	/**
	 * DATE_START and DATE_END equal the literal keys TeamIncomeActivity writes, so both screens
	 * must change together.
	 */
	public static final String TITLE = "title", DATE_START = "acceptDateStart",
			DATE_END = "acceptDateEnd";
	private String acceptDateStart, acceptDateEnd;
	/**
	 * Stays empty when no title arrives or it matches none of the resources, and the request is
	 * still queued with the empty name.
	 */
	private String METHOD_INCOME_DETAIL = "";
	private ListView mListView;
	private TeamIncomeDetailAdapter mAdapter;
	private SwipeRefreshLayout layoutRefresh;
	/**
	 * True from a swipe until either callback runs; while true, further swipes are ignored and no
	 * waiting dialog is shown.
	 */
	private boolean isRfresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_income_detail);
		bindView();
		// Matching is by exact text of localized string resources, e.g. a title equal to
		// getString(R.string.totalPremium) selects "groupIncomeTotalPremiumDetailList".
		if (getIntent().hasExtra(TITLE)) {
			String mTitle = getIntent().getStringExtra(TITLE);
			setTitle(mTitle);
			// 根据标题选择调用的接口
			if (mTitle.equals(getResources().getString(R.string.totalPremium))) {
				METHOD_INCOME_DETAIL = "groupIncomeTotalPremiumDetailList";
			} else if (mTitle.equals(getResources().getString(
					R.string.totalPromotionFee))) {
				METHOD_INCOME_DETAIL = "groupIncomeTotalPromotionFeeDetailList";
			} else if (mTitle.equals(getResources().getString(
					R.string.totalBasicPromotionFee))) {
				METHOD_INCOME_DETAIL = "groupIncomeBasicPromotionFeeDetailList";
			} else if (mTitle.equals(getResources().getString(
					R.string.totalFloatPromotionFee))) {
				METHOD_INCOME_DETAIL = "groupIncomeFloatPromotionFeeDetailList";
			} else if (mTitle.equals(getResources().getString(
					R.string.totalBasicRecomPrize))) {
				METHOD_INCOME_DETAIL = "groupIncomeBasicRecomPrizeDetailList";
			} else if (mTitle.equals(getResources().getString(
					R.string.totalFloatRecomPrize))) {
				METHOD_INCOME_DETAIL = "groupIncomeFloatRecomPrizeDetailList";
			}

		}
		// hasExtra is true even for an extra stored as null, so these fields can still end up
		// null.
		if (getIntent().hasExtra(DATE_START)) {
			acceptDateStart = getIntent().getStringExtra(DATE_START);
		}
		if (getIntent().hasExtra(DATE_END)) {
			acceptDateEnd = getIntent().getStringExtra(DATE_END);
		}
		// 调用接口
		requestIncome(WlbxAccountManage.getInstance().getUserAgentId(),
				acceptDateStart, acceptDateEnd, incomeDetailRespose);
	}

	/**
	 * Must run before the first request, because the callbacks use mAdapter and layoutRefresh.
	 */
	private void bindView() {
		mListView = (ListView) findViewById(R.id.listView_teamPremiumDetail);
		mAdapter = new TeamIncomeDetailAdapter(this);
		mListView.setAdapter(mAdapter);
		layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_teamPremiumDetail_refresh);
		layoutRefresh.setOnRefreshListener(onRefreshListener);
		// 设置刷新进度条颜色
		layoutRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE,
				Color.CYAN);
		layoutRefresh.setNestedScrollingEnabled(true);
		layoutRefresh.requestDisallowInterceptTouchEvent(true);
	}

	public void onClick_Event_teamIncomeDetail(View v) {
		switch (v.getId()) {
		case R.id.im_teamIncomeDetail_back:
			finish();
			break;
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param mTitle
	 */
	private void setTitle(String mTitle) {
		((TextView) findViewById(R.id.tv_teamIncomeDetail_title))
				.setText(mTitle);
	}

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (!isRfresh) {
				// The flag is set before requesting so requestIncome skips the waiting dialog
				// while the swipe spinner shows.
				isRfresh = true;
				// 清除数据
				mAdapter.clear();
				// 请求刷新数据
				requestIncome(WlbxAccountManage.getInstance().getUserAgentId(),
						acceptDateStart, acceptDateEnd, incomeDetailRespose);
			}
		}
	};

	/**
	 * 请求团队收入明细接口
	 * 
	 * @param agentId
	 * @param acceptDateStart
	 * @param acceptDateEnd
	 * @param respose
	 */
	private void requestIncome(String agentId, String acceptDateStart,
			String acceptDateEnd,
			WlbxGsonResponse<CommonBean<List<TeamIncomeDetailBean>>> respose) {
		try {
			RequestParams params = new RequestParams();
			params.put("agentId", agentId);
			params.put("acceptDateStart", acceptDateStart);
			params.put("acceptDateEnd", acceptDateEnd);

			// A TypeToken subclass keeps the List<TeamIncomeDetailBean> element type for Gson.
			Type mType = new TypeToken<CommonBean<List<TeamIncomeDetailBean>>>() {
			}.getType();
			WlbxGsonRequest mRequest = new WlbxGsonRequest(
					METHOD_INCOME_DETAIL, params, mType, respose);
			WlbxApplication.getInstance().getmRequestQueue().add(mRequest);

			// 刷新不显示等待
			if (!isRfresh) {
				showWaitingDialog();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 团队收入明细回调
	 */
	private WlbxGsonResponse<CommonBean<List<TeamIncomeDetailBean>>> incomeDetailRespose = new WlbxGsonResponse<CommonBean<List<TeamIncomeDetailBean>>>() {
		@Override
		public void onResponse(
				CommonBean<List<TeamIncomeDetailBean>> response) {
			super.onResponse(response);
			try {
				// The flag decides which indicator to clear, and resetting it here is what lets
				// the next swipe start a request.
				if (!isRfresh) {
					dismissWaitingDialog();
				} else {
					layoutRefresh.setRefreshing(false);
					isRfresh = false;
				}
				debugI(response.toString());
				if (response.getSuccess()) {
					// 显示业务
					if (response.getObj() != null) {
						// The returned list goes to the adapter even when empty, and an empty list
						// also raises a "no data" toast.
						mAdapter.refreshTeamIncomDetail(response.getObj());
						if (response.getObj().size() == 0) {
							ToastUtils.showToast(
									TeamIncomeDetailActivity.this, "没有数据");
						}
					} else {
						ToastUtils.showToast(TeamIncomeDetailActivity.this,
								"没有数据");
					}
				} else {
					ToastUtils.showToast(TeamIncomeDetailActivity.this,
							response.getMsg());
				}
			} catch (Exception e) {
				debugE(e.toString());
			}
		};

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
			try {
				// The error path resets the indicator and flag exactly as onResponse does; without
				// this, a failed refresh would block every later swipe.
				if (!isRfresh) {
					dismissWaitingDialog();
				} else {
					layoutRefresh.setRefreshing(false);
					isRfresh = false;
				}
				if (volleyError.networkResponse != null) {
					ToastUtils
							.showToast(TeamIncomeDetailActivity.this, "网络错误("
									+ volleyError.networkResponse.statusCode
									+ ")", Gravity.CENTER);
				}
				if (volleyError instanceof TimeoutError) {
					ToastUtils.showToast(TeamIncomeDetailActivity.this, "请求超时",
							Gravity.CENTER);
				}
				if (volleyError instanceof NoConnectionError) {
					ToastUtils.showToast(TeamIncomeDetailActivity.this,
							"网络链接错误", Gravity.CENTER);
				}
			} catch (Exception e) {
			}
		};
	};

}
