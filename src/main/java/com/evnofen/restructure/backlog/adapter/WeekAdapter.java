/*
 * Supplies the seven fixed weekday labels for the calendar header, starting with Monday and ending
 * with Sunday, and binds each label to the dayOfWeek text view of the week item layout.
 */
package com.evnofen.restructure.backlog.adapter;

import android.content.Context;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周适配器
 */

public class WeekAdapter extends FastAdapter<String> {

    public WeekAdapter(Context context) {
        super(context,R.layout.item_calendar_week);
        List<String> list = new ArrayList<>();
        list.add("周一");
        list.add("周二");
        list.add("周三");
        list.add("周四");
        list.add("周五");
        list.add("周六");
        list.add("周日");
        setData(list);
    }

    @Override
    public void binding(int pos, String data, OldViewHolder holder) {
        holder.setText(R.id.dayOfWeek,data);
    }
}
