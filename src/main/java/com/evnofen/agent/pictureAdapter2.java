/*
 * Binds the activity_insurer_gvitem layout the same way pictureAdapter does. Each company's short
 * name fills a RadioButton, which is checked when its agency id equals id. A click posts message
 * 34 with the cell position in arg1 to the handler, if one was given. id has no setter, so every
 * bind compares against the constructor value.
 */
package com.evnofen.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.evnofen.javabean.InsurerCompanyDetailInfo;

import java.util.List;

class pictureAdapter2 extends BaseAdapter {
	private List<InsurerCompanyDetailInfo> companyList;
	private Context icContext;
	private Handler mHandler;
	private LayoutInflater inflater;
	private String id;

	public pictureAdapter2(List<InsurerCompanyDetailInfo> companyList, Context icContext, Handler handler, String id) {
		mHandler = handler;
		this.icContext = icContext;
		this.companyList = companyList;
		this.id = id;
		inflater = LayoutInflater.from(icContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells.
		return companyList != null ? companyList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return companyList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int index, View arg1, ViewGroup arg2) {
		final ViewHolder2 holder;
		// Recycled cells keep their holder in the view tag; the text, listener and checked state
		// are all reset below so nothing carries over from a previous position.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.activity_insurer_gvitem, null);
			holder = new ViewHolder2();
			holder.title = (RadioButton) arg1.findViewById(R.id.ItemTitle_fee);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder2) arg1.getTag();
		}
		holder.title.setText(companyList.get(index).getAgencyComShortName() + "");
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 34;
					msg.arg1 = index;
					mHandler.sendMessage(msg);
				}

			}
		});
		if (!TextUtils.isEmpty(id) && id.equals(companyList.get(index).getAgencyComId())) {
			holder.title.setChecked(true);
		} else {
			holder.title.setChecked(false);
		}

		return arg1;
	}

}
