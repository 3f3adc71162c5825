/*
 * Lists agent names beside their recommendation prize values for a ListView, from a list the
 * adapter owns that refresh replaces and clear empties, each only when called on the main thread.
 * getView reuses recycled rows but looks up both text views on every call.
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
import com.evnofen.javabean.RecomPrizeDetailBean;

import java.util.ArrayList;
import java.util.List;

public class RecomPrizeDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * refresh copies items in, so the caller's list is never held here.
     */
    private List<RecomPrizeDetailBean> mData = new ArrayList<RecomPrizeDetailBean>();

    public RecomPrizeDetailAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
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
        // The try covers inflation as well, so if that throws, the method prints the trace and
        // returns convertView, which is null when no row was given to recycle.
        try {
            if (inflater == null) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_recomprizedetail, null);
            }
            TextView agentNameText = (TextView) convertView.findViewById(R.id.tv_reComPrizeDetail_agentName);
            TextView recomPrizeText = (TextView) convertView.findViewById(R.id.tv_reComPrizeDetail_recomPrize);
            agentNameText.setText(mData.get(position).getAgentName());
            recomPrizeText.setText(mData.get(position).getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void refresh(List<RecomPrizeDetailBean> list) {
        // Same main-thread rule as clear: from other threads the call returns without changing
        // mData.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mData.clear();
            mData.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
