package com.evnofen.restructure.backlog.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;

import java.util.List;

public class CalendarBacklogAdapter extends FastAdapter<ResponseBacklog.TodoThings>{

    public CalendarBacklogAdapter(Context context) {
        super(context, R.layout.item_calendar_backlog);
    }

    public CalendarBacklogAdapter(Context context, List<ResponseBacklog.TodoThings> list) {
        super(context, R.layout.item_calendar_backlog, list);
    }

    @Override
    public void binding(int position, ResponseBacklog.TodoThings bean, OldViewHolder holder) {
        // Fetched once because it takes both the content text and the type icon.
        TextView tvThing=(TextView) holder.getView(R.id.thing);
        holder.setText(com.gxz.R.id.time,bean.detailDate);
        tvThing.setText(bean.todoContent);

        // A type outside these cases keeps the icon the row had before, which on a reused row may
        // belong to an earlier item.
        switch (bean.todoType){
            case "自定义提醒":
                tvThing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_custom,0,0,0);
                break;
            case "保单到期提醒":
                tvThing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_expire,0,0,0);
                break;
            case "续缴保费提醒":
                tvThing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_maintaining,0,0,0);
                break;
            case "生日提醒":
                tvThing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_birthday,0,0,0);
                break;
            case "节假日提醒":
                tvThing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_holiday,0,0,0);
                break;
        }
    }
}
