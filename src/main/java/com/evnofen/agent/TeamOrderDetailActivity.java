/*
 * Shows one agent's team orders, with a header of name, order count and total premium, loaded page
 * by page from the "groupAgentOrderList" service. The agent id and the optional filter values come
 * from intent extras in onCreate and are reused for every later request. A single request method
 * feeds a single callback, which branches on the isRefresh and isLoadMore flags. The page counter
 * advances only after a non-empty page. Replies are parsed into the private MyTeamOrder holder,
 * whose list fills the adapter and whose other fields fill the header.
 */
package com.evnofen.agent;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.TeamOrderDetailItemAdapter;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.TeamOrderDetail;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.pull.PullableListView;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

public class TeamOrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * These are the intent extra keys read in onCreate. An absent key leaves its field null, and
	 * that null is then sent with every request.
	 */
	public static final String AGENTID = "agentId";
	public static final String RISKNAME = "riskName";
	public static final String AGENCYCOMNAME = "agencyComName";
	public static final String ACCEPTDATESTART = "acceptDateStart";
	public static final String ACCEPTDATEEND = "acceptDateEnd";

	private String agentId;
	private String riskName;
	private String agencyComName;
	private String acceptDateStart;
	private String acceptDateEnd;

	private final String METHOD_TEAMORDER_DETAIl = "groupAgentOrderList";// 团队销售订单详情

	private ImageView ivBack;

	private PullableListView mListView;
	private PullToRefreshLayout refreshLayout;
	private TeamOrderDetailItemAdapter mAdapter = null;
	public boolean isRefresh = false;
	public boolean isLoadMore = false;
	/**
	 * Holds the last page loaded. Load more asks for currentPage + 1, and the callback advances
	 * this only after a non-empty page.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_order_detail);
		// Views are bound before the extras are read and the first request is sent, because the
		// callback uses the adapter and the layout.
		bindView();

		if (getIntent().hasExtra(AGENTID)) {
			agentId = getIntent().getStringExtra(AGENTID);
		}
		if (getIntent().hasExtra(RISKNAME)) {
			riskName = getIntent().getStringExtra(RISKNAME);
		}
		if (getIntent().hasExtra(AGENCYCOMNAME)) {
			agencyComName = getIntent().getStringExtra(AGENCYCOMNAME);
		}
		if (getIntent().hasExtra(ACCEPTDATESTART)) {
			acceptDateStart = getIntent().getStringExtra(ACCEPTDATESTART);
		}
		if (getIntent().hasExtra(ACCEPTDATEEND)) {
			acceptDateEnd = getIntent().getStringExtra(ACCEPTDATEEND);
		}

		// The first load runs with neither flag set, so the waiting dialog is shown and the reply
		// goes to the only branch that fills the header.
		requestTeamOrderDetailTask(agentId, currentPage, riskName, agencyComName, acceptDateStart, acceptDateEnd, respose);
	}

	private void bindView() {
		ivBack = (ImageView) findViewById(R.id.iv_teamOrderDetail_back);
		ivBack.setOnClickListener(this);

		mListView = (PullableListView) findViewById(R.id.list_teamOrderDetail);
		mAdapter = new TeamOrderDetailItemAdapter(this);
		mListView.setAdapter(mAdapter);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_teamOrderDetail_refresh);
		refreshLayout.setOnRefreshListener(onRefreshListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_teamOrderDetail_back:
			finish();
			break;
		}
	}

	private PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Runs only when no other pull load is active. It clears the list and restarts at page
			// 1 with the same extras.
			if (!isRefresh && !isLoadMore) {
				mAdapter.clear();
				isRefresh = true;
				currentPage = 1;
				requestTeamOrderDetailTask(agentId, currentPage, riskName, agencyComName, acceptDateStart, acceptDateEnd, respose);
			}
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Asks for the next page without touching currentPage, so a failed or empty reply
			// leaves it unchanged.
			if (!isLoadMore && !isRefresh) {
				isLoadMore = true;
				requestTeamOrderDetailTask(agentId, currentPage + 1, riskName, agencyComName, acceptDateStart, acceptDateEnd, respose);
			}
		}
	};

	private WlbxGsonResponse<CommonBean<MyTeamOrder>> respose = new WlbxGsonResponse<CommonBean<MyTeamOrder>>() {

		@Override
		public void onResponse(CommonBean<MyTeamOrder> response) {
			super.onResponse(response);
			try {
				// 解析请求结果
				if (!isRefresh) {
					// The dialog was shown only for non-pull loads, so it is dismissed under the
					// same condition.
					dismissWaitingDialog();
				}
				debugI(response.toString());
				// Pull refresh: on success the rows are replaced and pull-up is turned back on.
				// The header views are not updated in this branch.
				if (isRefresh && !isLoadMore) {
					if (response.getSuccess()) {
						mAdapter.refresh(response.getObj().getOrderList());
						refreshLayout.refreshFinish(0);
						mListView.setCanPullUp(true);
					} else {
						ToastUtils.showToast(TeamOrderDetailActivity.this, response.getMsg());
						refreshLayout.refreshFinish(1);
					}
					isRefresh = false;
				} else if (!isRefresh && isLoadMore) {
					// Load more: a non-empty page is appended and advances currentPage. An empty
					// or null list closes the footer with 22 and turns pull-up off.
					if (response.getSuccess()) {
						if (response.getObj().getOrderList() != null && response.getObj().getOrderList().size() > 0) {
							currentPage++;
							mAdapter.addOrders(response.getObj().getOrderList());
							refreshLayout.loadmoreFinish(0);
						} else {
							debugI("请求为空");
							refreshLayout.loadmoreFinish(22);
							mListView.setCanPullUp(false);
						}
					} else {
						ToastUtils.showToast(TeamOrderDetailActivity.this, response.getMsg());
						refreshLayout.loadmoreFinish(1);
					}
					isLoadMore = false;
				} else if (!response.getSuccess()) {
					// The first load was rejected by the server: only its message is shown, and
					// the list and the header are left unset.
					ToastUtils.showToast(TeamOrderDetailActivity.this, response.getMsg());
				} else {
					// The first load succeeded, so its rows replace the list and the header is
					// filled. orderCount and sumPremium are Strings, so setText shows them as text
					// rather than reading them as resource ids.
					mAdapter.refresh(response.getObj().getOrderList());
					refreshLayout.refreshFinish(0);
					isRefresh = false;
					isLoadMore = false;
					((TextView) findViewById(R.id.tv_teamOrderDetail_name)).setText(response.getObj().getAgentName());
					((TextView) findViewById(R.id.tv_teamOrderDetail_count)).setText(response.getObj().getOrderCount());
					((TextView) findViewById(R.id.tv_teamOrderDetail_sumPremium)).setText(response.getObj().getSumPremium());
				}

			} catch (Exception e) {
				// A null obj throws inside the try above. During a pull, that indicator is closed
				// as failed and the flags are reset. On the first load nothing more happens once
				// the dialog has been dismissed.
				if (isRefresh || isLoadMore) {
					if (isLoadMore) {
						refreshLayout.loadmoreFinish(1);
					} else {
						refreshLayout.refreshFinish(1);
					}
					isRefresh = false;
					isLoadMore = false;
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			try {
				if (!isRefresh) {
					dismissWaitingDialog();
				}
				// Copied before the reset, so whichever was active, the footer or the header, is
				// closed with 1.
				boolean wasLoadMore = isLoadMore;
				isRefresh = false;
				isLoadMore = false;

				debugE(error.toString());
				if (wasLoadMore) {
					refreshLayout.loadmoreFinish(1);
				} else {
					refreshLayout.refreshFinish(1);
				}

				// These are separate checks, so each matching condition shows its own toast.
				if (error.networkResponse != null) {
					ToastUtils.showToast(TeamOrderDetailActivity.this, "网络错误(" + error.networkResponse.statusCode + ")", Gravity.CENTER);
				}
				if (error instanceof TimeoutError) {
					ToastUtils.showToast(TeamOrderDetailActivity.this, "请求超时", Gravity.CENTER);
				}
				if (error instanceof NoConnectionError) {
					ToastUtils.showToast(TeamOrderDetailActivity.this, "网络链接错误", Gravity.CENTER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 请求团队销售记录列表
	 */
	private void requestTeamOrderDetailTask(String agentId, int pageNo, String riskName, String agencyCodeName, String acceptDateStart, String acceptDateEnd, WlbxGsonResponse<CommonBean<MyTeamOrder>> responseCallback) {
		RequestParams params = new RequestParams();
		params.put("agentId", agentId);
		params.put("pageNo", pageNo);
		params.put("riskName", riskName);
		params.put("agencyComName", agencyCodeName);
		params.put("acceptDateStart", acceptDateStart);
		params.put("acceptDateEnd", acceptDateEnd);

		// The TypeToken subclass keeps the generic type, so Gson can build CommonBean<MyTeamOrder>
		// together with its nested list.
		Type type = new TypeToken<CommonBean<MyTeamOrder>>() {
		}.getType();
		WlbxGsonRequest<CommonBean<MyTeamOrder>> mRequest = new WlbxGsonRequest<CommonBean<MyTeamOrder>>(METHOD_TEAMORDER_DETAIl, params, type, responseCallback);
		WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
		// The dialog is shown for every load except a pull refresh, matching the dismiss checks in
		// the callback.
		if (!isRefresh) {
			showWaitingDialog();
		}
	}

	/**
	 * Holds the detail service's reply body. Gson fills these fields by name, and the callback
	 * uses orderList for the adapter and the other three fields for the header.
	 */
	private class MyTeamOrder {

		private String agentName;
		private List<TeamOrderDetail> orderList;
		private String orderCount;
		private String sumPremium;

		public MyTeamOrder() {
			super();
		}

		public String getAgentName() {
			return agentName;
		}

		public void setAgentName(String agentName) {
			this.agentName = agentName;
		}

		public List<TeamOrderDetail> getOrderList() {
			return orderList;
		}

		public void setOrderList(List<TeamOrderDetail> orderList) {
			this.orderList = orderList;
		}

		public String getOrderCount() {
			return orderCount;
		}

		public void setOrderCount(String orderCount) {
			this.orderCount = orderCount;
		}

		public String getSumPremium() {
			return sumPremium;
		}

		public void setSumPremium(String sumPremium) {
			this.sumPremium = sumPremium;
		}

		@Override
		public String toString() {
			return "MyTeamOrder{" + "agentName='" + agentName + '\'' + ", orderCount='" + orderCount + '\'' + ", sumPremium='" + sumPremium + '\'' + ", orderList=" + orderList + '}';
		}
	}

}
