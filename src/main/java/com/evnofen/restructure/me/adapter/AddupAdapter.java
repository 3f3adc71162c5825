/*
 * Shows income records in a list, filling each row of the row layout with a record's income date
 * and amount, both set as text with no formatting.
 */
package com.evnofen.restructure.me.adapter;

import android.content.Context;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.me.model_bean.response.ResponseAddup;

public class AddupAdapter extends FastAdapter<ResponseAddup>{

    public AddupAdapter(Context context) {
        super(context, R.layout.item_addup);
    }

    @Override
    public void binding(int position, ResponseAddup data, OldViewHolder holder) {
        holder.setText(R.id.date,data.incomeDate);
        holder.setText(R.id.value,data.incomeMoney);
    }
}
