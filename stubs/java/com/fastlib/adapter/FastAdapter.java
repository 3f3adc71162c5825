// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fastlib.base.OldViewHolder;

import java.util.ArrayList;
import java.util.List;

/** ListView adapter over a list of T, one layout per row, filled by binding(). */
public abstract class FastAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutId;

    public FastAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public FastAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract void binding(int position, T data, OldViewHolder holder);

    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OldViewHolder holder = OldViewHolder.get(mContext, convertView, parent, mLayoutId);
        binding(position, getItem(position), holder);
        return holder.getConvertView();
    }
}
