/*
 * Single-choice order status filter: tapping a row selects it and reports its code to the
 * callback, and tapping the selected row again clears the choice and reports an empty string.
 */
package com.evnofen.restructure.customter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.customter.bean.PolicyConditions;

public class OrderStatusAdapter extends FastAdapter<PolicyConditions.OrderStatus> {
    private Callback mCallback;
    /**
     * Position of the selected row, or -1 for none.
     */
    private int mSelectIndex = -1;

    public interface Callback{
        void itemCallback(String orderStatusCode);
    }

    public OrderStatusAdapter(Context context ,Callback callback) {
        super(context, R.layout.item_order_status);
        mCallback = callback;
    }

    @Override
    public void binding(final int position, final PolicyConditions.OrderStatus data, OldViewHolder holder) {
        TextView tv = (TextView)holder.getView(com.gxz.R.id.text);
        // The selected row shows its name as text; the rest show it only as a hint, with text
        // cleared because views are recycled.
        if(position == mSelectIndex){
            tv.setText(data.orderStatusName);
        }else{
            tv.setHint(data.orderStatusName);
            tv.setText(null);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 过滤器改变
                if(mSelectIndex == position){
                    mSelectIndex = -1;
                    mCallback.itemCallback("");
                    notifyDataSetChanged();
                } else{
                    mSelectIndex = position;
                    mCallback.itemCallback(data.orderStatusCode);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Clears the choice without calling the callback, so the caller resets its own filter.
     */
    public void clearFilter(){
        mSelectIndex = -1;
        notifyDataSetChanged();
    }


}
