/*
 * Backs a ListView of customer policy records. Each row shows the order number, applicant,
 * product, pay period, premium and two dates, and a tap opens WebViewActivity on the record's
 * detail URL under a fixed title. The list starts empty and changes only through refreshOrder and
 * clear, which act only on the main thread.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.javabean.OrderRecordBean;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordListAdapter extends BaseAdapter {
	private static LayoutInflater inflater;
	private List<OrderRecordBean.CustomerPolicyListBean> lists;
	Context mContext;

	public OrderRecordListAdapter(Context mContext) {
		 this.mContext=mContext;
		lists = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null) {
			// Filled lazily into a static field shared by all instances; rows are inflated below
			// through LayoutInflater.from instead.
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (convertView==null) {
			// Passing the parent with false takes layout params from the list without attaching
			// the row, since the ListView attaches it itself.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.personorder_item, parent, false);
		}
		// No holder is kept, so the views are looked up again on every call, recycled rows
		// included.
		TextView tv_order_no = (TextView) convertView.findViewById(R.id.tv_personalOrder_orderNo);
		TextView tv_appntName = (TextView) convertView.findViewById(R.id.tv_personalOrder_appntName);
		TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_personalOrder_productName);
		TextView tv_payPeriod = (TextView) convertView.findViewById(R.id.tv_personalOrder_payPeriod);
		TextView tv_premium = (TextView) convertView.findViewById(R.id.tv_personalOrder_premium);
		TextView tv_insureDate = (TextView) convertView.findViewById(R.id.tv_personalOrder_insuredDate);
		TextView tv_acceptDate = (TextView) convertView.findViewById(R.id.tv_personalOrder_acceptDate);
		LinearLayout item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);

		// Any exception while binding is printed and the row is still returned, possibly showing
		// values left from the record it last displayed.
		try{
			final OrderRecordBean.CustomerPolicyListBean order = lists.get(position);
			tv_order_no.setText(order.getOrderNo());
			tv_appntName.setText(order.getAppntName());
			tv_productName.setText(order.getProductName());
			tv_payPeriod.setText(order.getPayPeriod());
			tv_premium.setText(order.getPremium());
			tv_insureDate.setText(order.getInsureDate());
			tv_acceptDate.setText(order.getAcceptDate());
			// The listener is set again on each bind so a recycled row opens the record it now
			// shows, not the earlier one.
			item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(VolleyLog.TAG,"getView--显示url "+order.getOrderDetailUrl());
					Intent intent=new Intent(mContext,WebViewActivity.class);
					intent.putExtra("url",   order.getOrderDetailUrl());
					intent.putExtra("webTitle",   "保单详情");
					mContext.startActivity(intent);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	public void refreshOrder(List<OrderRecordBean.CustomerPolicyListBean> orders) {
		// Calls from other threads are ignored, leaving the list and the view unchanged.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			lists.clear();
			lists.addAll(orders);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			lists.clear();
			notifyDataSetChanged();
		}
	}
}
