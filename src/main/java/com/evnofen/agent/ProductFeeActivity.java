/*
 * Shows a paged, pull-to-refresh list of products fetched with the "queryProductList" request and
 * opens a detail screen for a tapped row. Every fetch goes through requestProductTask with the
 * user's mobile, agent id, the current filter values and a page number. All replies come back to
 * the single respose handler. The isRefresh and isLoadMore flags tell that handler which gesture
 * started the request and stop a second gesture while one is pending, and currentPage tracks the
 * last page merged in. The category check box opens AgencyComDialog, whose chosen filters replace
 * agencyComId and productType and restart the list from page 1.
 */
package com.evnofen.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.FeeProductDetailInfo;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.pull.PullableListView;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 产品费率
 */
public class ProductFeeActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

	// 产品费率
	private PullToRefreshLayout layoutRefresh;
	private PullableListView listView;
	private CheckBox cb_category;
	private ImageView ivBack;

	private LazyAdapter2 mAdapter = null;

	/* 刷新列表 */
	public boolean isRefresh = false;
	/**
	 * At most one of these flags is set at a time: onRefresh and onLoadMore start a request only
	 * when both are false, and the response and error handlers clear them.
	 */
	public boolean isLoadMore = false;
	/**
	 * Load-more asks for currentPage + 1, and the handler advances this only when the server
	 * returns a higher page that has items.
	 */
	private int currentPage = 1;
	/**
	 * Filter values chosen in AgencyComDialog, null until the user picks a filter.
	 */
	private String agencyComId;
	private String productType;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (R.id.iv_productFee_back == v.getId()) {
				finish();
			}
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FeeProductDetailInfo proInfo = (FeeProductDetailInfo) parent.getItemAtPosition(position);

			String productId = proInfo.getProductId();
			String productShortName = proInfo.getProductShortName();
			String productLogo = proInfo.getProductLogo();

			// The product id, short name and logo go to the detail screen as the "id", "proName"
			// and "proImg" extras.
			Intent intent = new Intent(ProductFeeActivity.this, ProductFeeDetailActivity.class);
			intent.putExtra("id", productId);
			intent.putExtra("proName", productShortName);
			intent.putExtra("proImg", productLogo);
			startActivityForResult(intent, 0);
		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (buttonView.getId() == R.id.cb_productFee_category) {

				// Only the checked transition opens the dialog. The dismiss callback unchecks the
				// box, which does nothing here and lets the next tap open the dialog again.
				if (isChecked) {
					AgencyComDialog dialog = new AgencyComDialog();
					Bundle bundle = new Bundle();
					// The current filters are passed as arguments so the dialog can start from
					// them.
					bundle.putString("agencyId", agencyComId);
					bundle.putString("productTypeId", productType);
					dialog.setArguments(bundle);

					dialog.setOnFilterChange(new AgencyComDialog.OnFilterChange() {
						@Override
						public void onFilter(String agencyId, String productTypeId) {

							/* 保存筛选条件 */
							agencyComId = agencyId;
							productType = productTypeId;

							// Red text marks that a filter has been applied; nothing in this class
							// sets it back.
							cb_category.setTextColor(Color.RED);

							/* 刷新页面 */
							/* 重置当前页码 */
							currentPage = 1;
							// A new filter restarts paging: page 1, the list emptied, and pull-up
							// re-enabled because an earlier empty page may have turned it off.
							listView.setCanPullUp(true);
							mAdapter.clear();
							// Both flags are still false here, so the reply takes the last branch
							// of respose and replaces the list.
							requestProductTask(WlbxAccountManage.getInstance().getUserMobile(),
									WlbxAccountManage.getInstance().getUserAgentId(), agencyComId, productType,
									currentPage, respose);
						}
					});

					dialog.setOnDialogDismiss(new AgencyComDialog.OnDialogDismiss() {
						@Override
						public void dismiss() {
							cb_category.setChecked(false);
						}
					});
					dialog.show(getSupportFragmentManager(), "AgencyComDialog");
				}
			}
		}
	};
	private WlbxGsonResponse<CommonBean<TempBean>> respose = new WlbxGsonResponse<CommonBean<TempBean>>() {
		@Override
		public void onResponse(CommonBean<TempBean> response) {
			dismissWaitingDialog();

			try {
				debugI(response.toString());
				// There are three cases: a pull-to-refresh, a load-more, and any request with no
				// flag set (the first load or a filter change).
				if (isRefresh && !isLoadMore) {

					if (response.getSuccess()) {
						mAdapter.refresh(response.getObj().getProductList());
						layoutRefresh.refreshFinish(0);
						listView.setCanPullUp(true);
					} else {
						Toast.makeText(ProductFeeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
						layoutRefresh.refreshFinish(1);
					}
					isRefresh = false;
				} else if (!isRefresh && isLoadMore) {

					if (response.getSuccess()) {
						int pageNo = response.getObj().getPageNo();

						// Example: with currentPage 2 the request asks for page 3. A reply with
						// pageNo 3 and items appends them and sets currentPage to 3. An empty
						// list, or a pageNo of 2 or less, is treated as the end and disables
						// pull-up.
						if (response.getObj().getProductList().size() != 0 && pageNo > currentPage) {
							debugI("当前页:" + pageNo);
							currentPage = pageNo;
							mAdapter.add(response.getObj().getProductList());
							layoutRefresh.loadmoreFinish(0);
						} else {
							debugI("请求为空");
							layoutRefresh.loadmoreFinish(22);
							listView.setCanPullUp(false);
						}

					} else {
						Toast.makeText(ProductFeeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
						layoutRefresh.loadmoreFinish(1);
					}
					isLoadMore = false;

				} else {
					if (response.getSuccess()) {
						mAdapter.refresh(response.getObj().getProductList());
						layoutRefresh.refreshFinish(0);
					} else {
						Toast.makeText(ProductFeeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
						layoutRefresh.refreshFinish(1);
					}
					isRefresh = false;
					isLoadMore = false;
				}
			} catch (Exception e) {
				// Catches replies that fail while being read, such as a missing obj. With neither
				// flag set, the exception is dropped without touching the layout.
				if (isRefresh || isLoadMore) {
					if (isLoadMore) {
						layoutRefresh.loadmoreFinish(1);
					} else {
						layoutRefresh.refreshFinish(1);
					}
					isRefresh = false;
					isLoadMore = false;
				}
			}

		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);

			try {
				dismissWaitingDialog();
				// With neither flag set, the failure is reported through refreshFinish, the same
				// as for a refresh.
				if (isLoadMore) {
					layoutRefresh.loadmoreFinish(1);
				} else {
					layoutRefresh.refreshFinish(1);
				}
				isRefresh = false;
				isLoadMore = false;
				debugE(volleyError.toString());

				// Only a timeout gets a toast here; other errors are just logged.
				if(volleyError instanceof TimeoutError){
					ToastUtils.showToast(ProductFeeActivity.this, "请求超时", Gravity.CENTER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_fee);

		bindView();

		// The first page loads with no flag set and the filters still null.
		requestProductTask(WlbxAccountManage.getInstance().getUserMobile(),
				WlbxAccountManage.getInstance().getUserAgentId(), agencyComId,
				productType, currentPage, respose);
	}

	private void bindView() {
		layoutRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layoutRefresh.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.listView_productFee);
		mAdapter = new LazyAdapter2(this);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(onItemClickListener);

		ivBack = (ImageView) findViewById(R.id.iv_productFee_back);
		cb_category = (CheckBox) findViewById(R.id.cb_productFee_category);
		cb_category.setOnCheckedChangeListener(onCheckedChangeListener);

		ivBack = (ImageView) findViewById(R.id.iv_productFee_back);
		ivBack.setOnClickListener(onClickListener);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Ignored while another refresh or load-more is pending.
		if (!isRefresh && !isLoadMore) {
			// The list is cleared before the reply arrives, so it stays empty if the request
			// fails.
			mAdapter.clear();
			isRefresh = true;
			currentPage = 1;
			requestProductTask(WlbxAccountManage.getInstance().getUserMobile(),
					WlbxAccountManage.getInstance().getUserAgentId(), agencyComId,
					productType, currentPage, respose);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

		// currentPage is not advanced here. The handler moves it only once the next page arrives,
		// so a failed load-more asks for the same page again.
		if (!isLoadMore && !isRefresh) {
			isLoadMore = true;
			requestProductTask(WlbxAccountManage.getInstance().getUserMobile(),
					WlbxAccountManage.getInstance().getUserAgentId(), agencyComId,
					productType, (currentPage + 1), respose);
		}
	}

	/**
	 * 查询产品列表
	 */
	private void requestProductTask(String mobile, String agentId, String agencyComId,
								String productType, int curPage,
								WlbxGsonResponse<CommonBean<TempBean>> response) {

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("agentId", agentId);
		params.put("agencyComId", agencyComId);
		params.put("agencyComId", agencyComId);
		params.put("productType", productType);
		params.put("pageNo", curPage);

		// The anonymous TypeToken subclass keeps the full generic type CommonBean<TempBean>, which
		// Gson needs to build the nested TempBean and its product list.
		Type type = new TypeToken<CommonBean<TempBean>>() {
		}.getType();

		WlbxGsonRequest<CommonBean<TempBean>> request = new WlbxGsonRequest<CommonBean<TempBean>>(
				"queryProductList", params, type, response);
		WlbxApplication.getInstance().getmRequestQueue().add(request);
	}

	/**
	 * Shape of the obj part of the reply: the page number the server returned and that page's
	 * products, filled by Gson from the matching field names.
	 */
	class TempBean {

		private int pageNo;
		private List<FeeProductDetailInfo> productList;

		public TempBean() {
		}

		public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		public List<FeeProductDetailInfo> getProductList() {
			return productList;
		}

		public void setProductList(List<FeeProductDetailInfo> productList) {
			this.productList = productList;
		}
	}
}
