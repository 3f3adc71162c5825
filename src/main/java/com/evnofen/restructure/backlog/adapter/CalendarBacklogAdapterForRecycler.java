package com.evnofen.restructure.backlog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalendarBacklogAdapterForRecycler extends SwipeMenuAdapter<CalendarBacklogAdapterForRecycler.CalendarBacklogViewHolder>{
    /**
     * Null until setData runs; getItemCount counts null as empty, and setData never stores null.
     */
    private List<ResponseBacklog.TodoThings> mData;
    private AdapterView.OnItemClickListener mListener;

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the item's root view are not
        // applied against the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_backlog,null);
    }

    @Override
    public CalendarBacklogViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new CalendarBacklogViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(CalendarBacklogViewHolder holder, final int position) {
        final ResponseBacklog.TodoThings data=getItem(position);
        TextView thing=holder.content;
        holder.time.setText(data.detailDate);
        thing.setText(data.todoContent);
        // The five labels each map to one icon; any other label sets no drawable, so a recycled
        // row keeps the icon of the item it showed before.
        switch (data.todoType){
            case "生日提醒":
                thing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_birthday,0,0,0);
                break;
            case "节假日提醒":
                thing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_holiday,0,0,0);
                break;
            case "保单到期提醒":
                thing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_expire,0,0,0);
                break;
            case "续缴保费提醒":
                thing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_maintaining,0,0,0);
                break;
            case "自定义提醒":
                thing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_custom,0,0,0);
                break;
        }
        // mListener is read when the click happens, so a listener set after binding still gets
        // clicks; position is the value captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null)
                    mListener.onItemClick(null,v,position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    /**
     * Call only after setData; while mData is null this throws NullPointerException.
     */
    public ResponseBacklog.TodoThings getItem(int position){
        return mData.get(position);
    }

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, so later edits by
     * the caller show up on the next redraw.
     */
    public void setData(List<ResponseBacklog.TodoThings> mData) {
        if(mData==null)
            this.mData=new ArrayList<>();
        else
            this.mData=mData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListener=listener;
    }

    /**
     * Looks up the time and content views once per holder, not on every bind.
     */
    static class CalendarBacklogViewHolder extends RecyclerView.ViewHolder{
        TextView time,content;
        public CalendarBacklogViewHolder(View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.time);
            content=itemView.findViewById(R.id.thing);
        }
    }
}
