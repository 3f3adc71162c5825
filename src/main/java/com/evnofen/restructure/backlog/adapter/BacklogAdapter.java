package com.evnofen.restructure.backlog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.TimeUtil;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;

import java.util.List;

/**
 * 代办列表ListView适配器
 */
public class BacklogAdapter extends FastAdapter<ResponseBacklog> {

    public BacklogAdapter(Context context){
        super(context,R.layout.item_backlog);
    }

    public BacklogAdapter(Context context,List<ResponseBacklog> list){
        super(context,R.layout.item_backlog,list);
    }

    @Override
    public void binding(int position, ResponseBacklog bean, OldViewHolder holder) {
        ViewGroup content=(ViewGroup) holder.getView(R.id.itemGroup);
        View noBacklog=holder.getView(R.id.noBacklogHint);
        holder.setText(R.id.dayOfWeek,bean.todoDateWeek);
        holder.setText(R.id.date, bean.todoDate);
        try {
            // When TimeUtil gives a non-null date for the yyyy-MM-dd pattern, everything up to and
            // including the first dash is dropped, so the row shows MM-dd; otherwise, or if
            // substring throws, the raw text stays.
            if (TimeUtil.StringToDate(bean.todoDate,"yyyy-MM-dd") != null) {//判断当月代办显示格式
                holder.setText(R.id.date,bean.todoDate.substring(bean.todoDate.indexOf("-") + 1));
            }else {
                holder.setText(R.id.date, bean.todoDate);
            }
        } catch (IndexOutOfBoundsException e) {
            holder.setText(R.id.date, bean.todoDate);
        }

        // Rows are reused, so the previous day's entries must be cleared before adding this day's
        // or they would pile up.
        content.removeAllViews();
        if(bean.toDoList==null||bean.toDoList.isEmpty())
            noBacklog.setVisibility(View.VISIBLE);
        else{
            for(ResponseBacklog.TodoThings things:bean.toDoList){
                View v= LayoutInflater.from(mContext).inflate(R.layout.item_item_backlog,null);
                TextView time=v.findViewById(com.gxz.R.id.time);
                TextView backlog=v.findViewById(R.id.backlog);
                // A type outside these five cases keeps whatever icon the entry layout defines.
                switch (things.todoType){
                    case "自定义提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_custom,0,0,0);
                        break;
                    case "保单到期提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_expire,0,0,0);
                        break;
                    case "续缴保费提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_order_maintaining,0,0,0);
                        break;
                    case "生日提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_birthday,0,0,0);
                        break;
                    case "节假日提醒":
                        backlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backlog_holiday,0,0,0);
                        break;
                }
                time.setText(things.detailDate);
                backlog.setText(String.format("%s %s",things.todoType,things.todoContent));
                content.addView(v);
            }
            // Hidden only after the entries are added, so a reused row that last showed an empty
            // day loses its hint.
            noBacklog.setVisibility(View.GONE);
        }
    }
}
