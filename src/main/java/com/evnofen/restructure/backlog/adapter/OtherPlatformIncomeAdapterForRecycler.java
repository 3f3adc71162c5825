/*
 * Shows income records in a swipe-menu RecyclerView. Each holder fills in its own date and income
 * views through its setData. The list comes from the adapter's setData, and addData inserts one
 * record and redraws every row.
 */
package com.evnofen.restructure.backlog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseOtherPlatformIncome;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class OtherPlatformIncomeAdapterForRecycler extends SwipeMenuAdapter<OtherPlatformIncomeAdapterForRecycler.OtherPlatformViewHolder>{
    private List<ResponseOtherPlatformIncome> mData;

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's root layout_ attributes resolve
        // against the RecyclerView without attaching it yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_plantfrom_income, parent, false);
        return view;
    }

    @Override
    public OtherPlatformViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        OtherPlatformViewHolder holder = new OtherPlatformViewHolder(realContentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(OtherPlatformViewHolder holder, int position) {
        // Indexes mData directly, so setData must have been given a non-null list before any row
        // is bound.
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public ResponseOtherPlatformIncome getItem(int pos){
        return mData.get(pos);
    }

    /**
     * Needs a non-null list from setData and 0 <= pos <= size; the record is inserted into the
     * caller's own list, which is held by reference.
     */
    public void addData(int pos,ResponseOtherPlatformIncome data){
        mData.add(pos,data);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already shown update only after a later notify.
     */
    public void setData(List<ResponseOtherPlatformIncome> data) {
        mData = data;
    }

    static class OtherPlatformViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView date,income;

        public OtherPlatformViewHolder(View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.date);
            income=itemView.findViewById(R.id.income);
            itemView.setOnClickListener(this);
        }

        public void setData(ResponseOtherPlatformIncome data){
            date.setText(data.incomeDate);
            income.setText(data.income);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
