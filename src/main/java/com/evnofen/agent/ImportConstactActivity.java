/*
 * Lets the user pick phone contacts and send them to the server as a batch of new customers.
 * onCreate checks the READ_CONTACTS permission. initData runs only once it is granted, either
 * right away or in onRequestPermissionsResult. initData loads the contacts into sortList, asks the
 * server for the existing customers, and wires up the side bar, the search box, the back button
 * and the import button. The customer-list response flags contacts whose mobile matches a
 * customer. An import tap copies the selected entries of sortList into beSelectedList, which
 * custBatchImport sends as JSON; every response path of that request clears beSelectedList again.
 */
package com.evnofen.agent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.SortAdapter;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.evnofen.utils.ChineseToSpell;
import com.evnofen.utils.ConstactUtil;
import com.evnofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：导入通讯录
 */
public class ImportConstactActivity extends BaseFragmentActivity {
	private ListView contactsListView;
	private TextView dialog;
	private SideBar sideBar;
	private SortAdapter adapter;
	private TextView importText;
	private ClearEditText clearEditText;
	private LinearLayout backLayout;
	private ConstactUtil constactUtil;
	/**
	 * All contacts read from the phone. The search filter, the customer-list response and the
	 * import button all work on this same list.
	 */
	private List<SortModel> sortList;

	/**
	 * Replaced by the obj of the customer-list response when that response succeeds.
	 */
	private List<SortModel> cusList;
	/**
	 * Rebuilt from sortList on each import tap, and emptied by every outcome of the batch-import
	 * request.
	 */
	private List<SortModel> beSelectedList;
	private Context mContext;
	private RequestQueue requestQueue;

	/**
	 * Must match the case handled in onRequestPermissionsResult, or a grant would never reach
	 * initData.
	 */
	private static final int REQUEST_PERMISSION_CONTACTS = 1;
	private static final String TAG = "ImportConstactActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_import_contacts);
		mContext = this;
		findView();
		// Until the permission is granted, initData has not run, so adapter, sortList and
		// requestQueue are still null.
		showContactsPermission();
	}

	private void findView() {
		backLayout = (LinearLayout) findViewById(R.id.layout01);
		contactsListView = (ListView) findViewById(R.id.list);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		clearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		importText = (TextView) findViewById(R.id.import_text);
	}

	/**
	 * Must run only after the permission is granted, because it reads the phone's contacts. It
	 * also starts the customer-list request, whose response flags entries of sortList, so sortList
	 * is loaded before that request is queued.
	 */
	private void initData() {
		cusList = new ArrayList<SortModel>();
		beSelectedList = new ArrayList<SortModel>();
		requestQueue = ((WlbxApplication) getApplication())
				.getmRequestQueue();
		sideBar.setTextView(dialog);
		constactUtil = new ConstactUtil();
		adapter = new SortAdapter(mContext,
				"ImportConstactActivity");
		contactsListView.setAdapter(adapter);
		//从通讯录获取联系人，填充到联系人列表
		sortList = constactUtil.getAllCallRecords(mContext);
		//调用后台接口判断联系人是否已是客户
		requestIsCustomerList();
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						// A position of -1 means no contact starts with the touched letter, so the
						// list is left where it is.
						if (position != -1) {
							contactsListView.setSelection(position);
						}

					}
				});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ImportConstactActivity.this.finish();

			}
		});

		// 根据输入框输入值的改变来过滤搜索
		clearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		importText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beSelectedList.clear();
				// Scans the full sortList rather than the filtered subset, so a selection is
				// counted even while the current search hides that contact.
				for (int i = 0; i < sortList.size(); i++) {
					if (sortList.get(i).isSelected()) {
						beSelectedList.add(sortList.get(i));
					}

				}
				// beSelectedList was set up in initData and only cleared above, so only the size
				// check matters here.
				if (beSelectedList == null || beSelectedList.size() <= 0) {
					Toast.makeText(ImportConstactActivity.this,
							"请选择要导入的联系人", Toast.LENGTH_SHORT).show();
					return;
				}
				custBatchImport();
			}

		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter shows sortList itself. Otherwise a contact matches when its name
		// contains the input, ignoring case, or when ChineseToSpell.getSpelling(name) starts with
		// the input exactly as typed. For example, "Li" matches the name "Li Na" through the first
		// test, while the second test gets no case change.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sortList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sortList) {
				String name = sortModel.getCustomerName();
				if (name.toLowerCase().indexOf(
						filterStr.toString().toLowerCase()) != -1
						|| ChineseToSpell.getSpelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		adapter.refreshCustomer(filterDateList);
	}

	/**
	 * Takes one of three routes. With the permission already granted it calls initData at once.
	 * After an earlier refusal it explains the need in a dialog before asking again. Otherwise it
	 * asks straight away, and the answer arrives in onRequestPermissionsResult.
	 */
	private void showContactsPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// 尚未授权，申请权限。
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_CONTACTS)) {
				// 如果已经拒绝过一次，则弹出对话框显示权限使用说明
				showExplanation("通讯录权限授权", "需要从通讯录导入您联系人", Manifest.permission.READ_CONTACTS,REQUEST_PERMISSION_CONTACTS);
			} else {
				requestPermission(Manifest.permission.READ_CONTACTS,REQUEST_PERMISSION_CONTACTS);
			}
		} else {
			initData();
		}
	}

	/**
	 * 请求权限回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION_CONTACTS: {
			// 如果请求被拒绝，那么结果数组为空。
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				 initData();
			} else {
				// Without the permission the screen has nothing to show, so it closes.
				ToastUtils.showToast(getApplicationContext(), "需要通讯录访问权限", Gravity.CENTER);
				finish();
			}
			return;
		}
		}
	}

	/**
	 * The dialog has only an OK button. The permission request is made only when OK is pressed.
	 */
	private void showExplanation(String title, String message, final String permission, final int permissionRequestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						requestPermission(permission, permissionRequestCode);
					}
				});
		builder.create().show();
	}

	/**
	 * 申请权限
	 */
	private void requestPermission(String permissionName, int permissionRequestCode) {
		ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequestCode);
	}
	
	/**
	 * 描述:批量导入用户
	 *
	 */
	public void custBatchImport() {
		// Sends agentId together with a JSON array built from the selected contacts. Each contact
		// becomes an object with customerName and mobile keys, for example
		// [{"customerName":"A","mobile":"138"}].
		RequestParams params = new RequestParams();
		params.put("agentId", Common.agentId);
		List<CustomerImportBean> custList = new ArrayList<CustomerImportBean>();
		for (SortModel bean : beSelectedList) {
			CustomerImportBean bean1 = new CustomerImportBean();
			bean1.setCustomerName(bean.getCustomerName());
			bean1.setMobile(bean.getCustomerMobile());
			custList.add(bean1);
		}

		params.put("custList", new Gson().toJson(custList));
		WlbxStringRequest stringRequest = new WlbxStringRequest(
		"custBatchImport", params,cusBatchImportResponse);
		requestQueue.add(stringRequest);
	}

	/**
	 * Payload shape for one imported contact. Gson turns its two fields into the JSON keys
	 * customerName and mobile.
	 */
	private class CustomerImportBean {
		private String customerName;
		private String mobile;

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}

	private WlbxStringRespose cusBatchImportResponse = new WlbxStringRespose() {
		@Override
		public void onResponse(String response) {
			super.onResponse(response);
			Log.i(TAG, "cusBatchImportResponse: " + response);
			try {
				Gson gson = new Gson();
				CommonBean bean = gson.fromJson(response, new TypeToken<CommonBean>() {}.getType());
				// When success is true but obj is null, the selection is cleared and the screen
				// stays open with no message.
				if (bean.getSuccess()) {
					beSelectedList.clear();
					if (bean.getObj() != null) {
						Toast.makeText(mContext, "导入成功", Toast.LENGTH_SHORT).show();
						// RESULT_OK tells the calling screen that customers were added.
						setResult(RESULT_OK);
						finish();
					}
				} else {
					Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
					beSelectedList.clear();
					Log.e(TAG, "cusBatchImportResponse: " + response);
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "导入失败", Toast.LENGTH_SHORT).show();
				beSelectedList.clear();
				Log.e(TAG, "cusBatchImportResponse: " + e.getMessage());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// On a network error the selection is cleared and only a log line is written; the user
			// sees no message.
			beSelectedList.clear();
			Log.e(TAG, "custListResponse: " + error.toString());
		}
	};

	/**
	 * 描述:判断联系人是否已经是客户
	 */
	public void requestIsCustomerList() {
		// The waiting dialog opened here is dismissed on every path of importCustListResponse,
		// including parse failures and network errors.
		showWaitingDialog();
		RequestParams params = new RequestParams();
		params.put("agentId", Common.agentId);
		WlbxStringRequest stringRequest = new WlbxStringRequest(
		"customerList", params,
		importCustListResponse);
		requestQueue.add(stringRequest);
	}

	private WlbxStringRespose importCustListResponse = new WlbxStringRespose() {
		@Override
		public void onResponse(String response) {
			super.onResponse(response);
			Log.i(TAG, "importCustListResponse: " + response);
			try {
				Gson gson = new Gson();
				// The type token names List<SortModel>, so Gson builds obj as a list of SortModel
				// rather than generic maps.
				CommonBean bean = gson.fromJson(response,new TypeToken<CommonBean<List<SortModel>>>() {}.getType());
				if (bean.getSuccess()) {
					if (bean.getObj() != null) {
						cusList = (List<SortModel>) bean.getObj();
						if (cusList != null && cusList.size() > 0) {
							// Compares every customer with every contact by exact mobile string.
							// For example, 3 customers and 200 contacts give 600 comparisons.
							for (int i = 0; i < cusList.size(); i++) {
								for (int j = 0; j < sortList.size(); j++) {
									if (sortList.get(j).getCustomerMobile().equals(cusList.get(i).getCustomerMobile())) {
										// Marks a contact that is already a customer. Several
										// contacts with the same mobile are all marked.
										sortList.get(j).setImportFlag("Y");
									}
								}
							}
						}

						// The adapter is only refreshed when there are contacts to show.
						if (sortList != null && sortList.size() > 0) {
							adapter.refreshCustomer(sortList);
						}
					}
					dismissWaitingDialog();
				} else {
					dismissWaitingDialog();
					Log.e(TAG, "importCustListResponse: " + response);
				}
			} catch (Exception e) {
				dismissWaitingDialog();
				Log.e(TAG, "importCustListResponse: " + e.getMessage());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissWaitingDialog();
			Log.e(TAG, "importCustListResponse: " + error.toString());
		}
	};

}
