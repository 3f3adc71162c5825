/*
 * Binds ResponseOtherPlatformIncome items into FastAdapter list rows, each showing the income date
 * and the income amount as text; the item list itself is kept by the FastAdapter base.
 */
package com.evnofen.restructure.backlog.adapter;

import android.content.Context;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseOtherPlatformIncome;

public class OtherPlatformIncomeAdapter extends FastAdapter<ResponseOtherPlatformIncome> {

    public OtherPlatformIncomeAdapter(Context cxt) {
        super(cxt, R.layout.item_other_plantfrom_income);
    }

    @Override
    public void binding(int pos, ResponseOtherPlatformIncome data, OldViewHolder holder) {
        holder.setText(R.id.date,data.incomeDate);
        holder.setText(R.id.income,data.income);
    }
}
