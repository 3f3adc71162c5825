/*
 * A single-layout RecyclerView adapter. Each holder is inflated from mLayoutId, and
 * onBindViewHolder passes the item at that position to the subclass's binding method. The list is
 * held by reference. setData swaps it and redraws every row, and a null list shows as zero items.
 */
package com.evnofen.restructure.commom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.restructure.commom.bean.CommonViewHolder;

import java.util.List;

/**
 * 本地数据的 RecyclerView 适配器：一个布局，setData 给出数据，子类在 binding 里绑定每一项
 */
public abstract class FastAdapterForRecycler<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private int mLayoutId;

    public FastAdapterForRecycler(Context context, int layoutId) {
        // Starting without data is allowed; getItemCount reports 0 until setData is called.
        this(context, layoutId, null);
    }

    public FastAdapterForRecycler(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data;
    }

    /** 替换数据并刷新 */
    public void setData(List<T> data) {
        // The caller's list is kept as-is, not copied, so changing it later needs another setData
        // or notify call.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // and leaves attaching the view to RecyclerView.
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // mData is not null here, because getItemCount returns 0 for a null list and no position
        // is then bound.
        binding(position, mData.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 绑定一项数据到 holder 的 view
     */
    public abstract void binding(int position, T data, CommonViewHolder holder);
}
