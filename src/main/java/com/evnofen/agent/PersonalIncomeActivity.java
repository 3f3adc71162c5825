/*
 * Shows the agent's income summary: premium, promotion fee, recommendation prize and pre-tax
 * total. A recommended-agent fee row is visible only when the leader flag is "01". The first
 * request uses payStatus "01" and null dates. The filter dialog writes new values into the same
 * fields and requests again. The same three fields are forwarded to the prize and premium detail
 * screens. The promotion-fee row opens a web page whose address came from the last successful
 * response.
 */
package com.evnofen.agent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.fragment.PersonalIncomeScreenFragment;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.PersonalIncomeBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

@Deprecated
/**
 * 个人收益界面的界面逻辑
 */
public class PersonalIncomeActivity extends BaseFragmentActivity {

	/**
	 * Server method name passed to WlbxGsonRequest for the summary call.
	 */
	private final String METHOD_PERSONAL_INCOME = "ownerIncomeList";

	private String payStatus = "01";
	private String dateStart ;
	private String dateEnd;
	/**
	 * Null until a successful response arrives, and the promotion-fee row does nothing until then.
	 */
	private String urlpromotionFee;// 推广费收入详情页地址
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_income);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.layout_personalIncome_recAgentFee);
		// "01".equals is null-safe, so an unset flag hides the row.
		rl.setVisibility("01".equals(WlbxAccountManage.getInstance().
				isUserIsGroupLeader()) ? View.VISIBLE :View.GONE);
		requestPsersonalIncomeTask(payStatus, WlbxAccountManage.getInstance()
				.getUserAgentId(),dateStart, dateEnd, respose);

	}

	/**
	 * 显示筛选dialog
	 */
	private void showDialog() {
		// Any existing dialog with the tag is removed in the same transaction, so only one filter
		// dialog is shown. addToBackStack lets Back pop it.
		FragmentManager frangmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = frangmentManager
				.beginTransaction();

		Fragment personalRevenueScreenFragment = frangmentManager
				.findFragmentByTag("personalRevenueScreenFragment");
		if (personalRevenueScreenFragment != null)
			fragmentTransaction.remove(personalRevenueScreenFragment);
		fragmentTransaction.addToBackStack(null);
		PersonalIncomeScreenFragment mPersonalRevenueScreenFragment = new PersonalIncomeScreenFragment();
		Bundle bundle = new Bundle();
		// The current filter goes in as the "old" arguments, so the dialog receives the values the
		// summary was last requested with.
		bundle.putString("oldPayStatus", payStatus);
		bundle.putString("oldAcceptDateStart", dateStart);
		bundle.putString("oldAcceptDateEnd", dateEnd);
		mPersonalRevenueScreenFragment.setArguments(bundle);
		mPersonalRevenueScreenFragment
				.setOnValueChangeListener(new PersonalIncomeScreenFragment.onValueChangeListener() {

					@Override
					public void onValue(String payStatus,
							String startDate, String endDate) {
						// The parameter shadows the field, so the field needs the qualified name.
						PersonalIncomeActivity.this.payStatus = payStatus;
						dateStart = startDate;
						dateEnd = endDate;
						requestPsersonalIncomeTask(PersonalIncomeActivity.this.payStatus,
								WlbxAccountManage.getInstance().getUserAgentId(),dateStart,
								dateEnd, respose);
					}
				});
		mPersonalRevenueScreenFragment.show(fragmentTransaction,
				"personalRevenueScreenFragment");
	}

	/**
	 * 请求个人收入接口
	 * 
	 * @param payStatus
	 *            日期分类
	 * @param agentId
	 *            代理人编码
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            结束时间
	 * @param response
	 *            请求回调
	 */
	private void requestPsersonalIncomeTask(String payStatus,
			String agentId,String startDate, String endDate,
			WlbxGsonResponse<CommonBean<PersonalIncomeBean>> response) {
		RequestParams params = new RequestParams();
		params.put("payStatus", payStatus);
		params.put("agentId", agentId);
		params.put("acceptDateStart", startDate);
		params.put("acceptDateEnd", endDate);
		Type type = new TypeToken<CommonBean<PersonalIncomeBean>>() {
		}.getType();
		WlbxGsonRequest<CommonBean<PersonalIncomeBean>> request = new WlbxGsonRequest<CommonBean<PersonalIncomeBean>>(
				METHOD_PERSONAL_INCOME, params, type, response);
		WlbxApplication.getInstance().getmRequestQueue().add(request);
		// Every call, including filter changes, shows the dialog; both response callbacks dismiss
		// it.
		showWaitingDialog();
	}

	/**
	 * 更新view
	 * 
	 * @param response
	 *            服务器请求回调的数据变量
	 */
	private void refreshView(PersonalIncomeBean response) {
		// Views are looked up on every refresh; the values are written as returned by the bean
		// getters.
		TextView tvPremium = (TextView) findViewById(R.id.tv_personalIncome_premium);
		tvPremium.setText(response.getPremium());
		TextView tvPromotionFee = (TextView) findViewById(R.id.tv_personalIncome_promotionFee);
		tvPromotionFee.setText(response.getPromotionFee());
		TextView tvRecomPrize = (TextView) findViewById(R.id.tv_personalIncome_recomPrize);
		tvRecomPrize.setText(response.getRecomPrize());
		TextView tvTotalIncomePreTax = (TextView) findViewById(R.id.tv_personalIncome_totalIncomePreTax);
		tvTotalIncomePreTax.setText(response.getTotalIncomePreTax());
		TextView tvRecAgentFee = (TextView) findViewById(R.id.tv_personalIncome_recAgentFee);
		tvRecAgentFee.setText(response.getRecAgentFee());
		
	}

	/**
	 * 接口请求回调
	 */
	private WlbxGsonResponse<CommonBean<PersonalIncomeBean>> respose = new WlbxGsonResponse<CommonBean<PersonalIncomeBean>>() {
		@Override
		public void onResponse(
				CommonBean<PersonalIncomeBean> response) {
			super.onResponse(response);
			try {
				dismissWaitingDialog();
				if (response.getSuccess()) {
					// A success with a null obj throws here; the catch below then reports it and
					// toasts "数据异常".
					urlpromotionFee = response.getObj().getPromotionFeeDetailUrl();
					refreshView(response.getObj());
				} else {
					ToastUtils.showToast(PersonalIncomeActivity.this,
							response.getMsg());

				}
				debugI(response.toString());

			} catch (Exception e) {
				// Parse or view errors are logged, reported through PgyCrashManager, and shown as
				// a generic toast.
				debugE(e.toString());
				PgyCrashManager.reportCaughtException(e);
				ToastUtils.showToast(PersonalIncomeActivity.this, "数据异常");
			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			try {
				dismissWaitingDialog();
				// Only errors with an HTTP response get a toast; all errors are logged and
				// reported.
				if (error.networkResponse != null)
					ToastUtils.showToast(PersonalIncomeActivity.this, "网络错误"
							+ error.networkResponse.statusCode);
				debugE(error.toString());
				PgyCrashManager.reportCaughtException(error);
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 点击事件
	 * 
	 * @param v
	 *            当前被点击的view对象
	 */

	public void onClick_Event_personIncom(View v) {
		switch (v.getId()) {
		case R.id.im_personalIncome_back:// 返回
			finish();
			break;
		case R.id.bt_personalIncome_filter://筛选
			showDialog();
			break;
		case R.id.layout_personalIncome_recomPrize://推荐奖详情
			// The detail screen reads these three extras in its onCreate and requests with the
			// same filter.
			Intent it = new Intent(PersonalIncomeActivity.this,PersonIncomeRewardActivity.class);
			it.putExtra("dateStart", dateStart);
			it.putExtra("dateEnd", dateEnd);
			it.putExtra("payStatus", payStatus);
			startActivity(it);
			break;
		case R.id.layout_personalIncome_premium://个人收入-保费
			Intent itPremium = new Intent(PersonalIncomeActivity.this, PersonalIncomePremiumActivity.class);
			itPremium.putExtra("dateStart", dateStart);
			itPremium.putExtra("dateEnd", dateEnd);
			itPremium.putExtra("payStatus", payStatus);
			startActivity(itPremium);
			break;
		case R.id.layout_personalIncome_promotionFee://推广费收入,跳转详情
			// Clicks before a URL has been received are ignored.
			if(!TextUtils.isEmpty(urlpromotionFee)){
				Intent mIntent = new Intent(PersonalIncomeActivity.this, WebViewActivity.class);
				// Example: base "u?x=1", payStatus "02", dateStart null and dateEnd "a b" give
				// "u?x=1&payStatus=02&startDate=&endDate=a+b". The query is appended with "&", and
				// payStatus is not encoded.
				mIntent.putExtra("url", urlpromotionFee + "&payStatus=" + payStatus
						+ "&startDate=" + encodeParam(dateStart) + "&endDate=" + encodeParam(dateEnd));
				mIntent.putExtra("webTitle", "推广费收入");
				startActivity(mIntent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * null becomes an empty string, so a missing date sends an empty parameter. Java guarantees
	 * UTF-8 support, so the raw-value fallback is not reached in practice.
	 */
	private static String encodeParam(String value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
