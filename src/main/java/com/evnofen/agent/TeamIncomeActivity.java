/*
 * Shows an agent's team income totals and lets the user filter them by date range or open a
 * breakdown of one total. onCreate queues a request with empty dates, and incomeRespose writes the
 * returned totals into the layout's text views through updateIncome. The filter dialog hands back
 * a new range, which is stored in the shared date fields and used for a new request. Clicking a
 * total row starts TeamIncomeDetailActivity with the stored range and a title, and that title
 * later decides which detail list is fetched.
 */
package com.evnofen.agent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.fragment.TeamIncomeScreenFragment;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.TeamIncomeBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;

/**
 * 团队收入界面
 */
@Deprecated
public class TeamIncomeActivity extends BaseFragmentActivity {
	/**
	 * Both stay null until the filter dialog reports a range, so detail screens opened before any
	 * filtering receive null dates even though the first request sent empty strings.
	 */
	private String acceptDateStart, acceptDateEnd;
	/**
	 * Passed to WlbxGsonRequest as the name of the remote call for the totals.
	 */
	private final String METHOD_INCOME = "groupIncomeList";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_income);
		// Empty strings for both dates request the totals without a date filter.
		requestIncomeTask(
				WlbxAccountManage.getInstance().getUserAgentId(),
				"", "", incomeRespose);
	}

	public void onClick_Event_TeamInCome(View v) {
		// The intent and its date extras are built before the switch so every row case can reuse
		// them; the back and filter cases build it but never start it.
		Intent mIntent = new Intent(this, TeamIncomeDetailActivity.class);
		mIntent.putExtra("acceptDateStart", acceptDateStart);
		mIntent.putExtra("acceptDateEnd", acceptDateEnd);
		switch (v.getId()) {
		case R.id.im_teamIncome_back:
			finish();
			break;
		case R.id.layout_teamIncome_totalPremium:
			// The title text must equal the string resource that TeamIncomeDetailActivity.onCreate
			// compares against, or the detail screen picks no method name.
			mIntent.putExtra(TeamIncomeDetailActivity.TITLE,getResources().getString(R.string.totalPremium));
			startActivity(mIntent);
			break;
		case R.id.layout_teamIncome_totalPromotionFee:
			mIntent.putExtra(TeamIncomeDetailActivity.TITLE, getResources().getString(R.string.totalPromotionFee));
			startActivity(mIntent);
			break;
		case R.id.layout_teamIncome_totalBasicPromotionFee:
			mIntent.putExtra(TeamIncomeDetailActivity.TITLE, getResources().getString(R.string.totalBasicPromotionFee));
			startActivity(mIntent);
			break;
		case R.id.layout_teamIncome_totalFloatPromotionFee:
			mIntent.putExtra(TeamIncomeDetailActivity.TITLE, getResources().getString(R.string.totalFloatPromotionFee));
			startActivity(mIntent);
			break;
		case R.id.layout_teamIncome_totalBasicRecomPrize:
			mIntent.putExtra(TeamIncomeDetailActivity.TITLE, getResources().getString(R.string.totalBasicRecomPrize));
			startActivity(mIntent);
			break;
		case R.id.layout_teamIncome_totalFloatRecomPrize:
			mIntent.putExtra(TeamIncomeDetailActivity.TITLE, getResources().getString(R.string.totalFloatRecomPrize));
			startActivity(mIntent);
			break;
		case R.id.tv_teamIncome_filter:
			// 屏幕筛选
			showFilterDialog();
			break;
		}
	}
	
	/**
	 * 请求团队收入接口
	 * 
	 * @param agentId
	 * @param acceptDateStart
	 * @param acceptDateEnd
	 * @param respose
	 */
	private void requestIncomeTask(String agentId,
			String acceptDateStart, String acceptDateEnd,
			WlbxGsonResponse<CommonBean<TeamIncomeBean>> respose) {
		try {
			RequestParams params = new RequestParams();
			params.put("agentId", agentId);
			params.put("acceptDateStart", acceptDateStart);
			params.put("acceptDateEnd", acceptDateEnd);

			// An anonymous TypeToken subclass keeps the full generic type
			// CommonBean<TeamIncomeBean>, which erasure would otherwise lose, so Gson can build
			// the nested bean.
			Type mType = new TypeToken<CommonBean<TeamIncomeBean>>() {
			}.getType();
			WlbxGsonRequest mRequest = new WlbxGsonRequest(METHOD_INCOME,
					params, mType, respose);
			WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
			// The waiting dialog is shown after the request is queued, and both callbacks of
			// incomeRespose dismiss it.
			showWaitingDialog();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示筛选界面
	 */
	private void showFilterDialog() {
		// Any dialog still registered under the tag is removed in the same transaction, so
		// repeated taps leave one filter dialog rather than a stack of them.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(
				"teamIncomeScreenFragment");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// 新建Fragment
		TeamIncomeScreenFragment dialogFrag = new TeamIncomeScreenFragment();
		// 将传递进来的筛选条件发送到筛选界面
		Bundle args = new Bundle();
		// The current range, possibly null, goes to the dialog under the "old" keys.
		args.putString("oldAcceptDateStart", acceptDateStart);
		args.putString("oldAcceptDateEnd", acceptDateEnd);
		// 将筛选条件添加到Fragment中
		dialogFrag.setArguments(args);
		// 设置筛选结果返回回调
		dialogFrag
				.setOnValueChangeListener(new TeamIncomeScreenFragment.onValueChangeListener() {

					@Override
					public void onValue(String newAcceptDateStart,
							String newAcceptDateEnd) {
						// The fields are updated before the new request so that later row clicks
						// and reopened filters carry the chosen range.
						acceptDateStart = newAcceptDateStart;
						acceptDateEnd = newAcceptDateEnd;
						// 此处添加筛选网络连接
						requestIncomeTask(WlbxAccountManage
								.getInstance().getUserAgentId(),
								acceptDateStart, acceptDateEnd, incomeRespose);
					}
				});
		// 显示
		dialogFrag.show(ft, "teamIncomeScreenFragment");
	}

	/**
	 * 根据业务修改不同控件的值
	 * 
	 * @param mIncomeBean
	 */
	private void updateIncome(TeamIncomeBean mIncomeBean) {
		// Each total is copied from its getter into the matching text view; any exception is
		// logged with debugE instead of reaching the caller.
		try {
			((TextView) findViewById(R.id.tv_teamIncome_totalPremium))
					.setText(mIncomeBean.getTotalPremium());

			((TextView) findViewById(R.id.tv_teamIncome_totalPromotionFee))
					.setText(mIncomeBean.getTotalPromotionFee());

			((TextView) findViewById(R.id.tv_teamIncome_totalBasicPromotionFee))
					.setText(mIncomeBean.getTotalBasicPromotionFee());

			((TextView) findViewById(R.id.tv_teamIncome_totalFloatPromotionFee))
					.setText(mIncomeBean.getTotalFloatPromotionFee());

			((TextView) findViewById(R.id.tv_teamIncome_totalBasicRecomPrize))
					.setText(mIncomeBean.getTotalBasicRecomPrize());

			((TextView) findViewById(R.id.tv_teamIncome_totalFloatRecomPrize))
					.setText(mIncomeBean.getTotalFloatRecomPrize());

			((TextView) findViewById(R.id.tv_teamIncome_totalIncomePreTax))
					.setText(mIncomeBean.getTotalIncomePreTax());
		} catch (Exception e) {
			debugE(e.toString());
		}
	}

	/**
	 * A field initializer runs before onCreate's body, so this callback is already set when
	 * onCreate passes it to requestIncomeTask.
	 */
	private WlbxGsonResponse<CommonBean<TeamIncomeBean>> incomeRespose = new WlbxGsonResponse<CommonBean<TeamIncomeBean>>() {
		@Override
		public void onResponse(CommonBean<TeamIncomeBean> response) {
			super.onResponse(response);
			try {
				// The dialog is dismissed before success is checked so that both outcomes clear
				// it.
				dismissWaitingDialog();
				if (response.getSuccess()) {
					// 显示业务
					updateIncome(response.getObj());
				} else {
					// On failure the server's message is shown and the totals already on screen
					// are kept.
					ToastUtils
							.showToast(TeamIncomeActivity.this, response.getMsg());
				}
				debugI(response.toString());
			} catch (Exception e) {
			}
		};

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
			try {
				// The three checks are independent rather than else-if, so one error can raise
				// more than one toast.
				if (volleyError.networkResponse != null) {
					ToastUtils.showToast(TeamIncomeActivity.this, "网络错误("
							+ volleyError.networkResponse.statusCode + ")",
							Gravity.CENTER);
				}
				if (volleyError instanceof TimeoutError) {
					ToastUtils.showToast(TeamIncomeActivity.this, "请求超时",
							Gravity.CENTER);
				}
				if (volleyError instanceof NoConnectionError) {
					ToastUtils.showToast(TeamIncomeActivity.this, "网络链接错误",
							Gravity.CENTER);
				}
				// The waiting dialog is cleared only after the toasts have been issued.
				dismissWaitingDialog();
				debugE(volleyError.toString());
			} catch (Exception e) {
			}
		};
	};
}
