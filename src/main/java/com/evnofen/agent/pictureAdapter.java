/*
 * Turns a list of insurer companies into RadioButton cells, each showing a short name and checked
 * when its agency id equals comId. A click posts message 34 with the cell position in arg1 to the
 * supplied handler, which decides what happens next. No handler means no message. comId has no
 * setter, so every bind compares against the constructor value.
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

class pictureAdapter extends BaseAdapter {
	private List<InsurerCompanyDetailInfo> icInfos;
	private Context icContext;
	private Handler mHandler;
	private LayoutInflater inflater;
	private String comId;
	public pictureAdapter(List<InsurerCompanyDetailInfo> icInfos, Context icContext,
			Handler handler,String comId) {
		mHandler=handler;
		this.icContext = icContext;
		this.icInfos = icInfos;
		this.comId=comId;
		inflater = LayoutInflater.from(icContext);
	}

	@Override
	public int getCount() {
		return icInfos!= null ? icInfos.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return icInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int index, View arg1, ViewGroup arg2) {
		final ViewHolder holder;
		// Cells are reused, so the text, listener and checked state are set on every bind, not
		// only when inflating; otherwise a recycled cell would keep another position's state.
		if (arg1 == null) {
			 arg1 = inflater.inflate(R.layout.activity_home_gvitem,null);
			holder = new ViewHolder();
			holder.title =(RadioButton) arg1.findViewById(R.id.home_ItemTitle);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		holder.title.setText(icInfos.get(index).getAgencyComShortName()+"");
		holder.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(mHandler!=null){
					Message msg=mHandler.obtainMessage();
					msg.what=34;
					msg.arg1=index;
					mHandler.sendMessage(msg);
				}
				
			}
		});
		if(!TextUtils.isEmpty(comId)&&comId.equals(icInfos.get(index).getAgencyComId())){
			holder.title.setChecked(true);
		}else{
			holder.title.setChecked(false);
		}
		
		return arg1;
	}


	
	
}
