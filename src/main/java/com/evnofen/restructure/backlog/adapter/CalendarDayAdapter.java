package com.evnofen.restructure.backlog.adapter;

import android.content.Context;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.N;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;

import java.util.Calendar;
import java.util.List;

public class CalendarDayAdapter extends FastAdapter<ResponseBacklog.TodoThings> {
    private Calendar mCalendar=Calendar.getInstance();

    public CalendarDayAdapter(Context cxt) {
        super(cxt, R.layout.item_calendar_backlog_day);
    }

    public CalendarDayAdapter(Context cxt, List<ResponseBacklog.TodoThings> data) {
        super(cxt, R.layout.item_calendar_backlog_day, data);
    }

    @Override
    public void binding(int pos, ResponseBacklog.TodoThings data, OldViewHolder holder) {
        String minute="00";
        int hour=0;

        try {
            // For "14:30", hour is 14 and minute is "30"; if the hour is not a number, a toast is
            // shown and hour stays 0 with minute "00".
            hour=Integer.parseInt(data.detailDate.substring(0,data.detailDate.indexOf(":")));
            minute=data.detailDate.substring(data.detailDate.indexOf(":")+1,data.detailDate.indexOf(":")+3);
        }catch (NumberFormatException e){
            N.showShort(mContext,"日期数据异常");
        }
        // Only the hour fields of mCalendar are read back, so it just turns the 24-hour value into
        // Calendar.HOUR; hour 0 shows as 0 with the morning prefix.
        mCalendar.set(Calendar.HOUR_OF_DAY,hour);
        // HOUR is the 12-hour field: hour 14 shows as 2, and hour 12 is shown as 12. The prefix comes from
        // the 24-hour value.
        holder.setText(R.id.time,String.format("%s\n%s:%s",hour>=12?"下午":"上午",hour==12?12:mCalendar.get(Calendar.HOUR),minute));
        holder.setText(R.id.title,data.todoType);
        holder.setText(R.id.content,data.todoContent);
        holder.setText(R.id.hintUser,data.custName);
    }

    /**
     * The date set here is not read by binding, which changes only the hour of the same Calendar.
     */
    public void setData(int year,int month,int day,List<ResponseBacklog.TodoThings> data){
        mCalendar.set(year,month,day);
        super.setData(data);
    }
}
