/*
 * Binds each saved plan record into a row of record_list_items, showing its make date, product
 * name and premium.
 */
package com.evnofen.restructure.index.adapter;

import android.content.Context;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.javabean.PlanRecordBean;

public class PlanHistoryAdapter extends FastAdapter<PlanRecordBean.CustomerPlanListBean>{

    public PlanHistoryAdapter(Context context) {
        super(context,R.layout.record_list_items);
    }

    @Override
    public void binding(int position, PlanRecordBean.CustomerPlanListBean data, OldViewHolder holder) {
        // All three values come straight from the record's getters, with no formatting applied
        // here.
        holder.setText(R.id.date_text, data.getMakeDate());
        holder.setText(R.id.product_name,data.getProductName());
        holder.setText(R.id.premium_text,data.getPremium());
    }
}
