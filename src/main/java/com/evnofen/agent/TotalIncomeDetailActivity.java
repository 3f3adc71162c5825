/*
 * Displays a list of revenue entries. onCreate inflates the layout and looks up the views in
 * initView. It then fills a list with four fixed name and amount pairs and hands it to
 * TotalPreminumItemAdapter for the ListView. Tapping the back row closes the activity.
 */
package com.evnofen.agent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnofen.adapter.TotalPreminumItemAdapter;
import com.evnofen.javabean.TestTeamRevenueInfo;

import java.util.ArrayList;
import java.util.List;

public class TotalIncomeDetailActivity extends BaseFragmentActivity{
	
    public static final String TITLE = "title";
    public static final String DATE_START = "acceptDateStart";
    public static final String DATE_END = "acceptDateEnd";
	private Context mContext;
	private ListView list_totalPreminumItem;
	private LinearLayout lTotalPreminumbacktoTeamRevenue;
	private List<TestTeamRevenueInfo> mData = null;
	private TotalPreminumItemAdapter mAdapter = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_premium);
		mContext = this;
		
		// Must run before setAdapter below, because it assigns list_totalPreminumItem; calling it
		// later would leave that field null when the adapter is set.
		initView();
		mData = new ArrayList<TestTeamRevenueInfo>();
		mData.add(new TestTeamRevenueInfo("张三","10000"));
		mData.add(new TestTeamRevenueInfo("李四","10000"));
		mData.add(new TestTeamRevenueInfo("王五","10000"));
		mData.add(new TestTeamRevenueInfo("周六","10000"));
		mAdapter = new TotalPreminumItemAdapter(mData,mContext);
		list_totalPreminumItem.setAdapter(mAdapter);
		
	}
	
	private void initView(){
		list_totalPreminumItem = (ListView)findViewById(R.id.list_totalpreminum);
		lTotalPreminumbacktoTeamRevenue = (LinearLayout)findViewById(R.id.ll_totalpreminum_backtoteamrevenue);
		// The whole back row is clickable, and it finishes this activity to return to the previous
		// screen.
		lTotalPreminumbacktoTeamRevenue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
}
