package com.evnofen.restructure.backlog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastlib.utils.N;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDayAdapterForRecycler extends SwipeMenuAdapter<CalendarDayAdapterForRecycler.CalendarDayViewHolder>{
    private List<ResponseBacklog.TodoThings> mData;
    private AdapterView.OnItemClickListener mListener;
    private Calendar mCalendar=Calendar.getInstance();

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_backlog_day,null);
    }

    @Override
    public CalendarDayViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new CalendarDayViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(CalendarDayViewHolder holder, final int position) {
        final ResponseBacklog.TodoThings data=getItem(position);
        String minute="00";
        int hour=0;
        String time;

        mCalendar.set(Calendar.HOUR_OF_DAY,0);

        // This check must come before parsing, because 全天 has no colon to split on.
        if("全天".equals(data.detailDate))
            holder.time.setText("全天");
        else {
            try {
                // Unlike CalendarDayAdapter, the hour is printed in 24-hour form: "14:30" shows as
                // the afternoon prefix and "14:30", and "09:05" shows as "9:05".
                hour=Integer.parseInt(data.detailDate.substring(0,data.detailDate.indexOf(":")));
                minute=data.detailDate.substring(data.detailDate.indexOf(":")+1,data.detailDate.indexOf(":")+3);
            }catch (NumberFormatException e){
                // On a bad hour, the row still shows the prefix with hour 0 and minute "00".
                N.showShort(holder.itemView.getContext(),"日期数据异常");
            }
            time=hour>=12?"下午":"上午";
            holder.time.setText(String.format("%s\n%s:%s",time,hour,minute));
        }
        holder.title.setText(data.todoContent);
        holder.content.setText(data.todoType);
        holder.hintUser.setText(data.custName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the placeholder row built in setData from reaching the listener.
                if("-1".equals(data.toDoThingInfoId))
                    return;
                if(mListener!=null)
                    mListener.onItemClick(null,v,position,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public void setData(int year,int month,int day,List<ResponseBacklog.TodoThings> data){
        // When given an empty non-null list, the placeholder is added to the caller's own list,
        // which then holds one item.
        if(data==null||data.isEmpty()){
            ResponseBacklog.TodoThings emptyHint=new ResponseBacklog.TodoThings();
            emptyHint.toDoThingInfoId="-1";
            emptyHint.todoContent ="今日暂无安排";
            emptyHint.detailDate="全天";
            if(data==null)
                data=new ArrayList<>();
            data.add(emptyHint);
        }
        mCalendar.set(year,month,day);
        // Stored by reference, not copied.
        mData=data;
        notifyDataSetChanged();
    }

    /**
     * Valid only after setData; setData always leaves at least one item.
     */
    public ResponseBacklog.TodoThings getItem(int pos){
        return mData.get(pos);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListener=listener;
    }

    static class CalendarDayViewHolder extends RecyclerView.ViewHolder{
        public TextView time,title,content,hintUser;
        public CalendarDayViewHolder(View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.time);
            title=itemView.findViewById(R.id.title);
            content=itemView.findViewById(R.id.content);
            hintUser=itemView.findViewById(R.id.hintUser);
        }
    }
}
