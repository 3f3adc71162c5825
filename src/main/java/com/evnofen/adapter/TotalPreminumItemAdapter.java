/*
 * Lists policy holders and their total premium, reading straight from the list passed to the
 * constructor. The list is held by reference, so the caller's later changes show only after the
 * caller notifies the adapter.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnofen.agent.R;
import com.evnofen.javabean.TestTeamRevenueInfo;

import java.util.List;

/**
 * 总保费明细列表：投保人姓名、总保费。传入的列表按引用保存，null 视为空。
 */
public class TotalPreminumItemAdapter extends BaseAdapter {

    private List<TestTeamRevenueInfo> mData;
    private Context mContext;
    private LayoutInflater inflater;

    public TotalPreminumItemAdapter(List<TestTeamRevenueInfo> data, Context context) {
        mData = data;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks for items from it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so both TextViews are looked up again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_totalpreminum, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_totalPreminumItem_name);
        TextView tvFee = (TextView) convertView.findViewById(R.id.tv_totalPreminumItem_fee);
        TestTeamRevenueInfo info = mData.get(position);
        tvName.setText(info.getPolicyHolderName());
        tvFee.setText(info.getFee());
        return convertView;
    }
}
