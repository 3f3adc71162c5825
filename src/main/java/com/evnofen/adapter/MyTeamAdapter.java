/*
 * Backs a ListView of team members, one row per MytemDetailInfo, showing each member's name and
 * registration date. The list passed to the constructor is kept as given and never copied or
 * changed here, and a null list shows no rows.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnofen.agent.R;
import com.evnofen.javabean.MytemDetailInfo;

import java.util.List;

public class MyTeamAdapter extends BaseAdapter {

	private List<MytemDetailInfo> mInfos;
	/**
	 * Static, so every new adapter overwrites the inflater shared by all instances.
	 */
	private static LayoutInflater inflater;
	private Context mContext;
	
	public MyTeamAdapter(Context mContext, List<MytemDetailInfo> infos) {
		this.mContext = mContext;
		this.mInfos = infos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (mInfos == null) {
			return 0;
		} else {
			return mInfos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHorlder viewHorlder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myteam_listview, null);
			viewHorlder = new ViewHorlder();
			// The name view's id comes from the com.fastlib R class, unlike the date view's.
			viewHorlder.tvName = (TextView) convertView.findViewById(com.fastlib.R.id.name);
			viewHorlder.tvDate = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHorlder);
		} else {
			viewHorlder = (ViewHorlder) convertView.getTag();
		}
		MytemDetailInfo myteminfo = mInfos.get(position);
		// Concatenating with an empty string renders a null value as the text null instead of
		// failing.
		viewHorlder.tvName.setText(""+myteminfo.getName());
		viewHorlder.tvDate.setText(""+myteminfo.getRegDate());
		return convertView;
	}
	
	/**
	 * Holds the looked-up views in the row's tag, so a recycled row skips findViewById.
	 */
	public class ViewHorlder {
		public TextView tvName;
		public TextView tvDate;
		public TextView premium;
	}
	
}
