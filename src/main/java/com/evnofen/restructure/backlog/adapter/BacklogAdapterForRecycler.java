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

import java.util.List;

/**
 * 代办列表（RecyclerView）适配器
 */
public class BacklogAdapterForRecycler extends SwipeMenuAdapter<BacklogAdapterForRecycler.BacklogViewHolder> {
    private List<ResponseBacklog> mData;
    /**
     * Optional; reused from AdapterView so callers can share one click handler with ListView code.
     */
    AdapterView.OnItemClickListener mListener;

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backlog,null);
    }

    @Override
    public BacklogViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The view inflated by onCreateContentView comes back here as realContentView, and its
        // child views are looked up once in the holder.
        return new BacklogViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(BacklogViewHolder holder, final int position) {
        final ResponseBacklog data = getItemAtPosition(position);
        holder.dayOfWeek.setText(data.todoDateWeek);
        holder.date.setText(data.todoDate);
        // The listener is read at click time, so one set after binding still fires; the position
        // is the one captured at bind, and parent and id are passed as null and 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(null, v, position, 0);
                }
            }
        });
        // Holders are recycled, so entries left over from an earlier day must be removed before
        // this day's are added.
        holder.contentGroup.removeAllViews();
        if (data.toDoList != null && !data.toDoList.isEmpty()) {
            for (ResponseBacklog.TodoThings things : data.toDoList) {
                View v = LayoutInflater.from(holder.date.getContext()).inflate(R.layout.item_item_backlog, null);
                TextView time = v.findViewById(com.gxz.R.id.time);
                TextView backlog = v.findViewById(R.id.backlog);
                switch (things.todoType) {
                    case "自定义提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_custom, 0, 0, 0);
                        break;
                    case "保单到期提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_expire, 0, 0, 0);
                        break;
                    case "续缴保费提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_maintaining, 0, 0, 0);
                        break;
                    case "生日提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_birthday, 0, 0, 0);
                        break;
                    case "节假日提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_holiday, 0, 0, 0);
                        break;
                }
                time.setText(things.detailDate);
                backlog.setText(String.format("%s %s", things.todoType, things.todoContent));
                holder.contentGroup.addView(v);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return mData == null ? 0 : mData.size();
    }

    public ResponseBacklog getItemAtPosition(int position) {
        // No bounds or null check: setData must have been called and position must be below
        // getItemCount.
        return mData.get(position);
    }

    public void setData(List<ResponseBacklog> data) {
        // Keeps the caller's list reference and sends no change notification, so the caller must
        // refresh the adapter after calling this or after editing the list.
        mData = data;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Caches the three views each bind writes to, so findViewById runs once per holder.
     */
    static class BacklogViewHolder extends RecyclerView.ViewHolder{
        public TextView dayOfWeek;
        public TextView date;
        public ViewGroup contentGroup;

        public BacklogViewHolder(View itemView) {
            super(itemView);
            contentGroup=itemView.findViewById(R.id.itemGroup);
            date=itemView.findViewById(R.id.date);
            dayOfWeek=itemView.findViewById(R.id.dayOfWeek);
        }
    }
}
