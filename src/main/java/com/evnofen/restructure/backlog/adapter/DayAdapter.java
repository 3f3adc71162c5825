/*
 * Builds a seven-cell week strip from Monday to Sunday around a given date. Each cell is a Day
 * that holds the time in milliseconds, the day-of-month text and that weekday's ResponseBacklog,
 * if any. mCurrIndex marks the selected cell, which binding draws in the primary color.
 * getCurrBacklog and getSelectTimeMilli read the selected cell, and setIndex moves the selection
 * and redraws.
 */
package com.evnofen.restructure.backlog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.Day;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayAdapter extends FastAdapter<Day> {
    /**
     * -1 means nothing is selected; no row position equals it, so no cell is highlighted.
     */
    private int mCurrIndex=-1;

    public DayAdapter(Context cxt) {
        super(cxt, R.layout.item_calendar_day);
    }

    public DayAdapter(Context cxt, List<Day> data) {
        super(cxt, R.layout.item_calendar_day, data);
    }

    @Override
    public void binding(int pos, Day data, OldViewHolder holder) {
        View hint=holder.getView(R.id.backlogHint);

        holder.setText(R.id.dayOfMonth,data.day);
        // INVISIBLE keeps the dot's space, so days with and without a backlog line up.
        hint.setVisibility(data.backlog==null?View.INVISIBLE:View.VISIBLE);
        // The selected cell gets inverted colors: a primary background with a white dot and white
        // text.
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

    public void addWeekData(Calendar calendar, List<ResponseBacklog> data){
        int size;
        mData.clear();

        Map<String,ResponseBacklog> map=new HashMap<>();
        if(data!=null&&!data.isEmpty()) {
            for(ResponseBacklog backlog:data) {
                // If two backlogs share a weekday label, the later one in the list wins.
                map.put(backlog.todoDateWeek, backlog);
            }
        }

        Calendar ensureCalendar=Calendar.getInstance();
        // Works on a copy, so the caller's Calendar is never moved.
        ensureCalendar.setTime(calendar.getTime());
        //确认一周第一天是周一
        while(ensureCalendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            // A Wednesday steps back two days and a Sunday steps back six, so Sunday ends its
            // week.
            ensureCalendar.add(Calendar.DAY_OF_MONTH,-1);
        }
        //如果遇到跨月夕阳显示上个月的日期
        List<Day> collection=new ArrayList<>();
        size=7;
        for(int i=1;i<=size;i++){
            // Only the day-of-month is compared; within one week that is enough to find the given
            // date.
            if(ensureCalendar.get(Calendar.DAY_OF_MONTH)==calendar.get(Calendar.DAY_OF_MONTH))
                mCurrIndex=collection.size();
            // i runs 1..7 with startSunday false, so cell i gets the labels 周一 to 周日, in step with
            // the Monday start.
            collection.add(new Day(ensureCalendar.getTimeInMillis(),Integer.toString(ensureCalendar.get(Calendar.DAY_OF_MONTH)),
                    map.get(intToDayOfWeek(i,false))));
            ensureCalendar.add(Calendar.DAY_OF_MONTH,1);
        }
        setData(collection);
    }

    public void setIndex(int index){
        mCurrIndex=index;
        notifyDataSetChanged();
    }

    /**
     * Maps 1..7 to a weekday label; with startSunday, 1 becomes 周日 and 2 becomes 周一. Values
     * outside 1..7 throw IllegalArgumentException.
     */
    private String intToDayOfWeek(int day,boolean startSunday){
        int finalDay;
        if(day<1||day>7)
            throw new IllegalArgumentException("周转换数字必须大于等1并且小于等于7");
        if(startSunday){
            if(day==1)
                finalDay=7;
            else
                finalDay=day-1;
        }else{
            finalDay=day;
        }
        switch(finalDay){
            case 1:return "周一";
            case 2:return "周二";
            case 3:return "周三";
            case 4:return "周四";
            case 5:return "周五";
            case 6:return "周六";
            case 7:return "周日";
        }
        System.out.println("日期中周转换异常");
        return "";
    }

    public ResponseBacklog getCurrBacklog(){
        if(mCurrIndex>=0){
            // Assumes mCurrIndex is within mData; setIndex does not check the index it is given.
            return mData.get(mCurrIndex).backlog;
        }
        return null;
    }

    /**
     * Returns 0 when nothing is selected.
     */
    public long getSelectTimeMilli(){
        if(mCurrIndex>=0)
            return mData.get(mCurrIndex).timeMilli;
        return 0;
    }
}
