/*
 * Adapter for a single-choice list of FeeHistory entries. Each row shows the start and end dates
 * with a radio button. index holds the chosen position. Checking a radio records it and calls
 * notifyDataSetChanged, and the redraw then checks and highlights only that row while greying out
 * the rest.
 */
package com.evnofen.agent;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnofen.javabean.FeeHistory;

import java.util.List;

/**
 * 单选的兑付列表
 */
public class RadioAdapter2 extends BaseAdapter
{
	private List<FeeHistory>	feeHistoryList;

	private LayoutInflater	inflater;

	/**
	 * -1 means nothing is selected, because no row position matches it.
	 */
	private int				index	= -1;

	public RadioAdapter2(Context context, List<FeeHistory> feeHistoryList)
	{
		this.feeHistoryList = feeHistoryList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return feeHistoryList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		// getItem always returns null and getItemId always returns 0, so callers must read
		// feeHistoryList by position.
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	private viewHolder	holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is made on every call. For a recycled view it is replaced by the tagged
		// holder.
		holder = new viewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.detail_list, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.author);
			holder.selectBtn = (RadioButton) convertView.findViewById(R.id.radio);
			convertView.setTag(holder);
		}
		else
		{
			holder = (viewHolder) convertView.getTag();
		}
		FeeHistory feeHistory = feeHistoryList.get(position);
		holder.nameTxt.setText(feeHistory.getStartDate() + "——" + feeHistory.getEndDate());
		// The listener is replaced before setChecked below. Any change that call fires therefore
		// reports this row's position, not the position the recycled view last showed.
		holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					index = position;
					notifyDataSetChanged();
				}
			}
		});
		// Only the row at index gets the blue text and a checked radio. Every other row is reset,
		// which undoes state left on recycled views.
		if (index == position)
		{
			holder.nameTxt.setTextColor(Color.rgb(25, 122, 222));
			holder.selectBtn.setChecked(true);
		}
		else
		{
			holder.nameTxt.setTextColor(Color.rgb(180, 180, 180));
			holder.selectBtn.setChecked(false);
		}
		return convertView;
	}

	public class viewHolder
	{
		public TextView		nameTxt;
		public RadioButton	selectBtn;											// 选择按钮
	}
}
