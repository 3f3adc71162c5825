/*
 * Shows the agent's customers in a letter-indexed list that can be narrowed by typing, and opens a
 * customer's record when a row is tapped. requestCustomerList posts a "customerList" request
 * carrying Common.agentId through the application's Volley queue, and custSearchListResponse
 * parses the JSON reply. It tags each customer with an uppercase first spelling letter, passes the
 * list to the adapter and keeps it in sortList. Typing filters sortList by name substring or
 * spelling prefix, and the side bar jumps to the first row of a touched letter.
 */
package com.evnofen.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerListActivity extends BaseFragmentActivity {
	private static final String TAG="SearchCustomerListActiv";
	private LinearLayout backLayout;
	private ClearEditText clearEditText;//即搜索框
	private ListView contactsListView;//筛选的客户列表
	private Context mContext;
	private SideBar sideBar;
	private TextView dialog;
	private RequestQueue requestQueue;
	private SortAdapter adapter;
	/**
	 * The last customer list received from the server; it stays null until a successful response
	 * with a non-null obj arrives, and filterData searches it.
	 */
	private List<SortModel> sortList;
	
	/**
	 * Every path here, whether success, a false success flag, a parse exception or a network
	 * error, dismisses the waiting dialog that requestCustomerList opened.
	 */
	private WlbxStringRespose custSearchListResponse=new WlbxStringRespose(){

		@Override
		public void onResponse(String response) {
			super.onResponse(response);
			Log.i(TAG,"custSearchListResponse: "+response);
			try {
				Gson gson=new Gson();
				CommonBean<List<SortModel>> commonData=gson.fromJson(response,new TypeToken<CommonBean<List<SortModel>>>() {
				}.getType());
				if(commonData.getSuccess()){
					if(commonData.getObj()!=null){
						// filledData tags the received models in place and returns the same list,
						// so sortList also holds the tagged models.
						adapter.refreshCustomer(filledData(commonData.getObj()));
						sortList=commonData.getObj();
					}
					dismissWaitingDialog();
				}else{
					dismissWaitingDialog();
					Log.e(TAG,"custSearchListResponse: "+response);
				}
			} catch (Exception e) {
				dismissWaitingDialog();
				Log.e(TAG,"custSearchListResponse: "+e.getMessage());
			}
			
		}

		@Override
		public void onErrorResponse(VolleyError err) {
			dismissWaitingDialog();
			Log.e(TAG,"custSearchListResponse: "+err.toString());
		}	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_customer_list);
		mContext=this;
		findView();
		initData();
	}

	private void findView() {
		backLayout=(LinearLayout) findViewById(R.id.back_search_layout);
		contactsListView=(ListView) findViewById(R.id.customer_search_list);
		dialog=(TextView) findViewById(R.id.dialog01);
		clearEditText=(ClearEditText) findViewById(R.id.search_filter_edit);
		sideBar=(SideBar) findViewById(R.id.search_layout_sidebar);
	}

	private void initData() {
		requestQueue=((WlbxApplication)getApplication()).getmRequestQueue();
		adapter=new SortAdapter(mContext,"CustomerActivity");
		contactsListView.setAdapter(adapter);
		requestCustomerList();
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position=adapter.getPositionForSection(s.charAt(0));
				// A result of -1 means no row was found for that letter, so the list keeps its
				// current scroll position.
				if(position!=-1){
					contactsListView.setSelection(position);
				}
			}
		});
		
		contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj=adapter.getItem(position);
				// This guard means only SortModel rows open a record; any other item type is
				// ignored.
				if(obj instanceof SortModel){
					SortModel customer=(SortModel) obj;
					Intent intent=new Intent();
					intent.setClass(mContext, CustomerRecordActivity.class);
					Bundle mBundle = new Bundle();
					// The customer travels as a Serializable inside a nested Bundle under the
					// "bundle" extra, so the receiving screen has to unwrap both keys.
					mBundle.putSerializable("customerDetial", customer);
					intent.putExtra("bundle", mBundle);
					startActivity(intent);
				}				
			}
		});
		
		clearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//更新筛选列表
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void filterData(String str) {
		List<SortModel> searchSortList=new ArrayList<SortModel>();
		if(TextUtils.isEmpty(str)){
			// An empty query shows the full list again by reusing sortList itself, not a copy.
			searchSortList=sortList;
		}else{
			searchSortList.clear();
			for(SortModel sortModel:sortList){
				String name=sortModel.getCustomerName();
				// A query matches when it appears anywhere in the raw name or starts the name's
				// spelling; nothing is lowercased, so the spelling match is case-sensitive.
				if(name.indexOf(str.toString())!=-1 || ChineseToSpell.getSpelling(name).startsWith(str.toString())){
					searchSortList.add(sortModel);
				}
			}
		}
		try {
			// Exceptions from tagging or refreshing are only printed, so a bad entry cannot stop
			// the screen from taking input.
			adapter.refreshCustomer(filledData(searchSortList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestCustomerList(){
		RequestParams params=new RequestParams();
		params.put("agentId", Common.agentId);
		WlbxStringRequest custSearchListRequest=new WlbxStringRequest("customerList", params, custSearchListResponse);
		// The dialog opens before the request is queued, and the response callback closes it.
		showWaitingDialog();
		requestQueue.add(custSearchListRequest);
	}
	
	private List<SortModel> filledData(List<SortModel> mylist){
		for(int i=0;i<mylist.size();i++){
			//汉字转化为拼音
			String pinyin=ChineseToSpell.getSpelling(mylist.get(i).getCustomerName());
			//取第一个字母即可，并转成大写
			String sortString=TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0,1).toUpperCase();
			// Anything outside A–Z, such as a leading digit like "3", is grouped under "#" so the
			// side bar's letter lookup stays consistent.
			if(sortString.matches("[A-Z]")){
				mylist.get(i).setSortLetters(sortString);
			}else{
				mylist.get(i).setSortLetters("#");
			}
		}	
		return mylist;	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the list is fetched on first display and fetched
		// again whenever the user comes back to this screen.
		requestCustomerList();
	}
}
