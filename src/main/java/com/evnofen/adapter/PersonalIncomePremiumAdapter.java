/*
 * Backs a ListView of premium records. Each row shows order number, applicant, product, pay
 * period, premium, insure date and accept date, with no click handling. The list starts empty and
 * changes only through refreshIncome and clear, which act only on the main thread.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnofen.agent.R;
import com.evnofen.javabean.PersonalIncomePremiumBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalIncomePremiumAdapter extends BaseAdapter{

	private List<PersonalIncomePremiumBean> mData = new ArrayList<>();
	private LayoutInflater inflater;
	private Context mContext;

	public PersonalIncomePremiumAdapter(Context context){
		mContext = context;
		// Fetched once here; getView fetches it again only if it is null.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount(){
		return mData.size();
	}

	@Override
	public Object getItem(int position){
		return mData.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (inflater==null) {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (convertView==null) {
			// Inflating with a null parent ignores the layout params set on the item's root view.
			convertView = inflater.inflate(R.layout.personal_income_premium_item, null);
		}
		// Views are looked up on every call, and any exception while binding is printed while the
		// row is still returned, possibly showing an earlier record's values.
		try{
			TextView tv_order_no = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_orderNo);
			TextView tv_appntName = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_appntName);
			TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_productName);
			TextView tv_payPeriod = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_payPeriod);
			TextView tv_premium = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_premium);
			TextView tv_insureDate = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_insureDate);
			TextView tv_acceptDate = (TextView) convertView.findViewById(R.id.tv_personalIncomePremium_acceptDate);

			PersonalIncomePremiumBean personalIncomePremiumBean = mData.get(position);
			tv_order_no.setText(personalIncomePremiumBean.getOrderNo());
			tv_appntName.setText(personalIncomePremiumBean.getAppntName());
			tv_productName.setText(personalIncomePremiumBean.getProductName());
			tv_payPeriod.setText(personalIncomePremiumBean.getPayPeriod());
			tv_premium.setText(personalIncomePremiumBean.getPremium());
			tv_insureDate.setText(personalIncomePremiumBean.getInsureDate());
			tv_acceptDate.setText(personalIncomePremiumBean.getAcceptDate());
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}


	public void refreshIncome(List<PersonalIncomePremiumBean> incomePremiumBeens){
		// Replaces the rows only when called on the main thread; calls from other threads are
		// ignored.
		if (Looper.getMainLooper()==Looper.myLooper()) {
			mData.clear();
			mData.addAll(incomePremiumBeens);
			notifyDataSetChanged();
		}
	}


	public void clear(){
		// Empties the rows and notifies the list, only on the main thread.
		if (Looper.getMainLooper()==Looper.myLooper()) {
			mData.clear();
			notifyDataSetChanged();
		}
	}
}
