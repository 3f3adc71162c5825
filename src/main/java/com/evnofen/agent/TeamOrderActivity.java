/*
 * Shows the current user's team sales orders as a paged, pull-to-refresh list loaded from the
 * "groupOrderList" service, and opens a per-agent detail screen when a row is tapped. Every load
 * goes through requestTeamOrderTask with the current filter fields. The shared teamOrderRespose
 * callback picks its handling from the isRefresh and isLoadMore flags, which are set before the
 * request goes out. A pull refresh or a new filter clears the adapter and restarts at page 1,
 * while load more asks for the page after the last one loaded. The filter fields are shared by the
 * filter dialog, the pull handlers and the request, so every reload reuses the last chosen filter.
 */
package com.evnofen.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.TeamOrderAdapter;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.fragment.TeamOrderScreenFragment;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.TeamOrder;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.pull.PullableListView;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

public class TeamOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

	private final String METHOD_TEAMORDER = "groupOrderList";// 团队销售订单列表

	private ImageView ivBack;
	private TextView tvFilter;

	private PullableListView mListView;
	private PullToRefreshLayout refreshLayout;
	private TeamOrderAdapter mAdapter = null;
	/**
	 * At most one of these flags is true at a time, because each pull handler starts a request
	 * only while both are false. Each response or error path clears the flag it handled, and the
	 * callback reads them to tell which kind of load a reply belongs to.
	 */
	public boolean isRefresh = false;
	public boolean isLoadMore = false;
	/**
	 * Holds the last page that loaded, not the one in flight, and starts at 1. For example, with
	 * page 1 shown a load more requests page 2: ten rows move this to 2, while an empty page
	 * leaves it at 1.
	 */
	private int currentPage = 1;

	// 筛选内容
	private String agentName;
	/**
	 * All filter values start null and are sent that way on the first load. They are also passed
	 * back into the filter dialog each time it opens.
	 */
	private String riskName;
	private String agencyComName;
	private String oldAcceptDateStart;
	private String oldAcceptDateEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_order);
		// Views and listeners are bound before the first request, because its callback uses the
		// adapter, list and refresh layout.
		bindView();

		// 首次加载列表数据
		requestTeamOrderTask(WlbxAccountManage.getInstance().getUserAgentId(), currentPage, agentName, riskName, agencyComName, oldAcceptDateStart, oldAcceptDateEnd, teamOrderRespose);
	}

	private void bindView() {
		ivBack = (ImageView) findViewById(R.id.im_teamOrder_back);
		ivBack.setOnClickListener(this);
		tvFilter = (TextView) findViewById(R.id.tv_teamOrder_filter);
		tvFilter.setOnClickListener(this);

		mListView = (PullableListView) findViewById(R.id.list_teamorder);
		mListView.setOnItemClickListener(onItemClickListener);
		mAdapter = new TeamOrderAdapter(this);
		mListView.setAdapter(mAdapter);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_teamOrder_refresh);
		refreshLayout.setOnRefreshListener(onRefreshListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_teamOrder_back:
			finish();
			break;
		case R.id.tv_teamOrder_filter:
			showFilterDialog();
			break;
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the row's agent id is forwarded, so the detail screen loads without this list's
			// filter values.
			TeamOrder order = (TeamOrder) mAdapter.getItem(position);
			Intent intent = new Intent(TeamOrderActivity.this,TeamOrderDetailActivity.class);
			intent.putExtra(TeamOrderDetailActivity.AGENTID, order.getAgentId());
			startActivity(intent);

		}
	};

	private PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A pull is ignored while another load runs, so the page counter and the adapter are
			// not changed twice. The adapter is cleared before the reply arrives.
			if (!isRefresh && !isLoadMore) {
				mAdapter.clear();
				isRefresh = true;
				currentPage = 1;
				requestTeamOrderTask(WlbxAccountManage.getInstance().getUserAgentId(), currentPage, agentName, riskName, agencyComName, oldAcceptDateStart, oldAcceptDateEnd, teamOrderRespose);
			}
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if (!isLoadMore && !isRefresh) {
				isLoadMore = true;
				// Requests the next page without changing currentPage, so a failed or empty reply
				// leaves the counter as it was.
				requestTeamOrderTask(WlbxAccountManage.getInstance().getUserAgentId(), currentPage + 1, agentName, riskName, agencyComName, oldAcceptDateStart, oldAcceptDateEnd, teamOrderRespose);
			}
		}
	};

	private void showFilterDialog() {

		// Any earlier dialog registered under the tag is removed in the same transaction, so only
		// one exists. show(ft, tag) later adds the new one under that tag and commits, and
		// addToBackStack lets Back undo it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment screenFragment = getSupportFragmentManager().findFragmentByTag("teamOrderScreenFragment");
		if (screenFragment != null) {
			ft.remove(screenFragment);
		}
		ft.addToBackStack(null);
		
		screenFragment = new TeamOrderScreenFragment();
		Bundle args = new Bundle();
		// The current filter values go in as arguments, so the dialog receives the last choice.
		args.putString("agentName", agentName);
		args.putString("riskName", riskName);
		args.putString("agencyComName", agencyComName);
		args.putString("oldAcceptDateStart", oldAcceptDateStart);
		args.putString("oldAcceptDateEnd", oldAcceptDateEnd);
		screenFragment.setArguments(args);
		((TeamOrderScreenFragment) screenFragment).setOnValueChangeListener(new TeamOrderScreenFragment.onValueChangeListener() {

			@Override
			public void onValue(String agentName, String riskName, String agencyComName, String oldAcceptDateStart, String oldAcceptDateEnd) {
				// A selection made during a pull refresh is dropped, new values included.
				// Otherwise the new filter replaces the old one and paging restarts at 1. Pull-up
				// is turned back on, since an earlier empty page may have switched it off, and the
				// list is cleared before the request.
				if (!isRefresh) {
					TeamOrderActivity.this.agentName = agentName;
					TeamOrderActivity.this.riskName = riskName;
					TeamOrderActivity.this.agencyComName = agencyComName;
					TeamOrderActivity.this.oldAcceptDateStart = oldAcceptDateStart;
					TeamOrderActivity.this.oldAcceptDateEnd = oldAcceptDateEnd;
					currentPage = 1;
					mListView.setCanPullUp(true);
					mAdapter.clear();
					requestTeamOrderTask(WlbxAccountManage.getInstance().getUserAgentId(), currentPage, TeamOrderActivity.this.agentName, TeamOrderActivity.this.riskName, TeamOrderActivity.this.agencyComName, TeamOrderActivity.this.oldAcceptDateStart, TeamOrderActivity.this.oldAcceptDateEnd, teamOrderRespose);
				}

			}
		});
		((TeamOrderScreenFragment) screenFragment).show(ft, "teamOrderScreenFragment");
	}

	/**
	 * Reads the flags as they stand when the reply arrives, not as they were when the request was
	 * sent.
	 */
	private WlbxGsonResponse<CommonBean<List<TeamOrder>>> teamOrderRespose = new WlbxGsonResponse<CommonBean<List<TeamOrder>>>() {
		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			try {
				// The waiting dialog is shown only for non-pull loads, so it is dismissed under
				// the same condition.
				if (!isRefresh) {
					dismissWaitingDialog();
				}
				// Copied before both flags are reset, so the right indicator gets closed: a failed
				// load more finishes the footer with 1, and anything else finishes the header with
				// 1.
				boolean loadMoreFailed = isLoadMore;
				isRefresh = false;
				isLoadMore = false;

				debugE(error.toString());
				if (loadMoreFailed) {
					refreshLayout.loadmoreFinish(1);
				} else {
					refreshLayout.refreshFinish(1);
				}

				// These are separate checks, so each matching condition shows its own toast.
				if (error.networkResponse != null) {
					ToastUtils.showToast(TeamOrderActivity.this, "网络错误(" + error.networkResponse.statusCode + ")", Gravity.CENTER);
				}
				if (error instanceof TimeoutError) {
					ToastUtils.showToast(TeamOrderActivity.this, "请求超时", Gravity.CENTER);
				}
				if (error instanceof NoConnectionError) {
					ToastUtils.showToast(TeamOrderActivity.this, "网络链接错误", Gravity.CENTER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onResponse(CommonBean<List<TeamOrder>> response) {
			super.onResponse(response);
			try {
				// 解析请求结果
				if (!isRefresh) {
					dismissWaitingDialog();
				}
				debugI(response.toString());
				// Pull refresh: on success the rows are replaced and pull-up is turned back on. On
				// failure the server message is shown and the header is closed with 1.
				if (isRefresh && !isLoadMore) {
					if (response.getSuccess()) {
						mAdapter.refresh(response.getObj());
						refreshLayout.refreshFinish(0);
						mListView.setCanPullUp(true);
					} else {
						ToastUtils.showToast(TeamOrderActivity.this, response.getMsg());
						refreshLayout.refreshFinish(1);
					}
					isRefresh = false;
				} else if (!isRefresh && isLoadMore) {
					// Load more: a non-empty page is appended and advances currentPage. An empty
					// or null list closes the footer with 22 and disables pull-up, so no further
					// pages are asked for. A server failure leaves the counter unchanged.
					if (response.getSuccess()) {
						if (response.getObj() != null && response.getObj().size() > 0) {
							currentPage++;
							mAdapter.addOrders(response.getObj());
							refreshLayout.loadmoreFinish(0);
						} else {
							debugI("请求为空");
							refreshLayout.loadmoreFinish(22);
							mListView.setCanPullUp(false);
						}
					} else {
						ToastUtils.showToast(TeamOrderActivity.this, response.getMsg());
						refreshLayout.loadmoreFinish(1);
					}
					isLoadMore = false;
				} else {
					// Neither flag is set here, which means the first load or a filter change. On
					// success its rows replace the list.
					if (response.getSuccess()) {
						mAdapter.refresh(response.getObj());
					} else {
						ToastUtils.showToast(TeamOrderActivity.this, response.getMsg());
					}
					refreshLayout.refreshFinish(0);
					isRefresh = false;
					isLoadMore = false;
				}

			} catch (Exception e) {
				// If handling throws during a pull, that indicator is closed as failed and the
				// flags are reset so the next pull is accepted. A non-pull load has nothing to
				// reset.
				if(isRefresh || isLoadMore){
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
	};

	/**
	 * 请求团队销售记录列表
	 */
	private void requestTeamOrderTask(String agentId, int pageNo, String agentName, String riskName, String agencyCodeName, String acceptDateStart, String acceptDateEnd, WlbxGsonResponse<CommonBean<List<TeamOrder>>> responseCallback) {
		// Every filter is added to the parameters even when null. pageNo counts from 1, matching
		// the starting value of currentPage.
		RequestParams params = new RequestParams();
		params.put("agentId", agentId);
		params.put("pageNo", pageNo);
		params.put("agentName", agentName);
		params.put("riskName", riskName);
		params.put("agencyComName", agencyCodeName);
		params.put("acceptDateStart", acceptDateStart);
		params.put("acceptDateEnd", acceptDateEnd);

		// The anonymous TypeToken subclass keeps the full generic type, which Gson needs to build
		// the nested CommonBean and List.
		Type type = new TypeToken<CommonBean<List<TeamOrder>>>() {
		}.getType();
		WlbxGsonRequest<CommonBean<List<TeamOrder>>> mRequest = new WlbxGsonRequest<CommonBean<List<TeamOrder>>>(METHOD_TEAMORDER, params, type, responseCallback);
		// The request joins the application-wide Volley queue, and its reply arrives through
		// responseCallback.
		WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
		// The dialog is shown for every load except a pull refresh, matching the dismiss checks in
		// the callback.
		if (!isRefresh) {
			showWaitingDialog();
		}
	}

}
