/*
 * Builds a Monday-first month grid. Days from the months before and after are blank cells, and
 * days of the month carry their ResponseBacklog, matched by a yyyy-MM-dd date. addMonthData resets
 * the selection, fills mData, and marks the cell for the given date as mCurrIndex. binding
 * highlights that cell, and getCurrBacklog and getSelectDate read it.
 */
package com.evnofen.restructure.backlog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.TimeUtil;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.Day;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayForMonthAdapter extends FastAdapter<Day> {
    private int mCurrIndex =-1;

    public DayForMonthAdapter(Context cxt) {
        super(cxt, R.layout.item_calendar_day_month);
    }

    public DayForMonthAdapter(Context cxt, List<Day> data) {
        super(cxt, R.layout.item_calendar_day_month, data);
    }

    @Override
    public void binding(int pos, Day data, OldViewHolder holder) {
        View hint=holder.getView(R.id.backlogHint);

        holder.setText(R.id.dayOfMonth,data.day);
        hint.setVisibility(data.backlog==null?View.INVISIBLE:View.VISIBLE);
        if(mCurrIndex==pos){
            holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            hint.setBackgroundResource(R.drawable.shape_circle_white);
            ((TextView)holder.getView(R.id.dayOfMonth)).setTextColor(mContext.getResources().getColor(android.R.color.white));
        }else{
            holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            hint.setBackgroundResource(R.drawable.shape_circle_primary);
            ((TextView)holder.getView(R.id.dayOfMonth)).setTextColor(mContext.getResources().getColor(android.R.color.black));
        }
    }

    public void addMonthData(Calendar calendar, List<ResponseBacklog> data){
        // Reset first so an old selection never survives into a new month; the target date is
        // inside the month, so the loop sets it again.
        mCurrIndex=-1;
        mData.clear();

        Map<String,ResponseBacklog> map=new HashMap<>();
        if(data!=null&&!data.isEmpty()) {
            for(ResponseBacklog backlog:data) {
                // Keys must use the same yyyy-MM-dd format built below; if two backlogs share a
                // date, the later one wins.
                map.put(backlog.todoDate, backlog);
            }
        }
        int month=calendar.get(Calendar.MONTH);

        Calendar ensureCalendar=Calendar.getInstance();
        ensureCalendar.setTime(calendar.getTime());
        //将日期置为指定月的1号上
        ensureCalendar.set(Calendar.MONTH,month);
        ensureCalendar.set(Calendar.DAY_OF_MONTH,1);
        //确认一周第一天是周一
        while(ensureCalendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            ensureCalendar.add(Calendar.DAY_OF_MONTH,-1);
        }
        //不属于本月的日期显示为空白
        List<Day> collection=new ArrayList<>();
        // Runs until the first Monday after the month, so the grid is always whole weeks: a month
        // ending on a Thursday gets three blank trailing cells, and one ending on a Sunday gets
        // none.
        while(notCurrMonth(month,ensureCalendar.get(Calendar.MONTH),ensureCalendar.get(Calendar.DAY_OF_WEEK))){
            // Blank cells keep their real time in milliseconds, but have empty text and no
            // backlog, so no dot is shown.
            if(ensureCalendar.get(Calendar.MONTH)!=month)
                collection.add(new Day(ensureCalendar.getTimeInMillis(),"",null));
            else {
                if(calendar.get(Calendar.DAY_OF_MONTH)==ensureCalendar.get(Calendar.DAY_OF_MONTH))
                    mCurrIndex=collection.size();
                collection.add(new Day(ensureCalendar.getTimeInMillis(),Integer.toString(ensureCalendar.get(Calendar.DAY_OF_MONTH)),
                        map.get(TimeUtil.dateToString(ensureCalendar.getTime(),"yyyy-MM-dd"))));
            }
            // add on DAY_OF_MONTH rolls over into the next month and year, which notCurrMonth
            // relies on.
            ensureCalendar.add(Calendar.DAY_OF_MONTH,1);
        }
        setData(collection);
    }

    public void setCurrIndex(int index){
        mCurrIndex=index;
        notifyDataSetChanged();
    }

    public ResponseBacklog getCurrBacklog(){
        if(mCurrIndex>=0){
            // A cell picked with setCurrIndex may be a blank one; its backlog is always null.
            return getItem(mCurrIndex).backlog;
        }
        return null;
    }

    /**
     * Returns 0 when nothing is selected.
     */
    public long getSelectDate(){
        if(mCurrIndex>=0)
            return getItem(mCurrIndex).timeMilli;
        return 0;
    }

    /**
     * 跨月且跨周提前停止
     */
    private boolean notCurrMonth(int currMonth,int checkMonth,int checkDayOfWeek){
        boolean result;

        // Month numbers wrap at the year end. December's next month, January, would pass
        // checkMonth<=currMonth, and January's leading December days would fail it, so both months
        // are handled by name.
        if(currMonth==Calendar.DECEMBER)
            result=checkMonth!=Calendar.JANUARY||checkDayOfWeek!=Calendar.MONDAY;
        else if(currMonth==Calendar.JANUARY)
            result=checkMonth==Calendar.DECEMBER||checkMonth==Calendar.JANUARY||checkDayOfWeek!=Calendar.MONDAY;
        else
            result=checkMonth<=currMonth||checkDayOfWeek!=Calendar.MONDAY;

        return result;
    }
}
