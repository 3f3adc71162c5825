package com.evnofen.restructure.backlog.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;

import com.fastlib.adapter.MultiAdapter2;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends MultiAdapter2{

    public CalendarAdapter(Context context) {
        super(context);
    }

    /**
     * Week view: seven cells starting from the Monday on or before the given day of the given
     * month.
     */
    public void showWeekCalendar(int month,int day,List<ResponseBacklog> backlogList){
        mData.clear();
        // A later backlog with the same weekday name replaces an earlier one.
        Map<String,ResponseBacklog> backlogMap=new HashMap<>();
        if(backlogList!=null&&!backlogList.isEmpty()){
            for(ResponseBacklog backlog:backlogList)
                backlogMap.put(backlog.todoDateWeek,backlog);
        }

        for(int i=1;i<=7;i++)
            addData(new WeekItem(intToDayOfWeek(i,false)));
        // The year stays the current one; month uses Calendar's 0-based MONTH numbering.
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        System.out.println("day of week:"+calendar.get(Calendar.DAY_OF_WEEK));
        System.out.println("is monday:"+(calendar.get(Calendar.DAY_OF_WEEK)== Calendar.MONDAY));
        // Walks back to Monday; e.g. a Thursday steps back three days, and a Monday stays put.
        while(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY)
            calendar.add(Calendar.DAY_OF_MONTH,-1);
        for(int i=1;i<=7;i++){
            // Loop index i is 1 for Monday, so the lookup key is the weekday name of the cell, not
            // its date.
            addData(new DayItem(Pair.create(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)),backlogMap.get(intToDayOfWeek(i,false)))));
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }
    }

    /**
     * Month view: starts at the Monday on or before the first of the month and stops at the first
     * day of the next month, so the last week may be cut short.
     */
    public void showMonthCalendar(int month,int day,List<ResponseBacklog> backlogList){
        mData.clear();

        Map<String,ResponseBacklog> backlogMap=new HashMap<>();
        if(backlogList!=null&&!backlogList.isEmpty()){
            for(ResponseBacklog backlog:backlogList)
                backlogMap.put(backlog.todoDateWeek,backlog);
        }

        for(int i=1;i<=7;i++)
            addData(new WeekItem(intToDayOfWeek(i,false)));
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        while(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY)
            calendar.add(Calendar.DAY_OF_MONTH,-1);
        // The modulo handles December: month 11 stops when MONTH reaches 0 (January).
        while(calendar.get(Calendar.MONTH)!=(month+1)%12){
            if(calendar.get(Calendar.MONTH)!=month)
                addData(new DayItem(Pair.create("",null)));
            else
                addData(new DayItem(Pair.create(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)),backlogMap.get(intToDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK),true)))));
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }
    }

    /**
     * Returns the short Chinese weekday name for 1 = Monday through 7 = Sunday; with isCalendar
     * true the input uses Calendar numbering, so Calendar.SUNDAY (1) becomes 7 and Calendar.MONDAY
     * (2) becomes 1. Inputs outside 1 to 7 throw.
     */
    private String intToDayOfWeek(int day, boolean isCalendar){
        if(day<1||day>7)
            throw new IllegalArgumentException("周转换数字必须大于等1并且小于等于7");

        if(isCalendar){
            if(day==1) day=7;
            else day-=1;
        }
        String result="";
        switch (day){
            case 1:
                result="周一";
                break;
            case 2:
                result="周二";
                break;
            case 3:
                result="周三";
                break;
            case 4:
                result="周四";
                break;
            case 5:
                result="周五";
                break;
            case 6:
                result="周六";
                break;
            case 7:
                result="周日";
                break;
            default:
                System.out.println("日期中周转换异常");
                break;
        }
        return result;
    }

    /**
     * Header cell showing a weekday name; type 0 keeps it apart from day cells (type 1) in the
     * multi-type adapter.
     */
    public class WeekItem implements ItemMVC<String> {
        private String mData;

        public WeekItem(String data){
            mData=data;
        }

        @Override
        public String getData() {
            return mData;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_calendar_week;
        }

        @Override
        public void controlDataToView(int position, OldViewHolder holder) {
            holder.setText(R.id.dayOfWeek,mData);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * Day cell: first is the day-of-month text (empty for padding) and second the backlog mapped
     * to it, or null.
     */
    public class DayItem implements ItemMVC<Pair<String,ResponseBacklog>> {
        private Pair<String,ResponseBacklog> mData;

        public DayItem(Pair<String,ResponseBacklog> data){
            mData=data;
        }

        @Override
        public Pair<String,ResponseBacklog> getData(){
            return mData;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_calendar_day;
        }

        @Override
        public void controlDataToView(int position, OldViewHolder holder) {
            View backlogHint=holder.getView(R.id.backlogHint);
            holder.setText(R.id.dayOfMonth,mData.first);
            //有代办时显示小黄点
            backlogHint.setVisibility(mData.second == null ? View.INVISIBLE:View.VISIBLE);
        }

        @Override
        public int getType() {
            return 1;
        }
    }
}
