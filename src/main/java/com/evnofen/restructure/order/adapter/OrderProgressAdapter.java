/*
 * Binds order status entries into timeline rows, each showing a status and its time. Position 0 is
 * drawn as the current step, in the primary color with both progress points shown and the line
 * above it hidden; every later row is greyed with the points removed and the line shown.
 */
package com.evnofen.restructure.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.order.bean_model.OrderProgress;

//订单进度
public class OrderProgressAdapter extends FastAdapter<OrderProgress.StatusDetail> {

    public OrderProgressAdapter(Context context) {
        super(context, R.layout.item_order_progress);
    }

    @Override
    public void binding(int position, OrderProgress.StatusDetail data, OldViewHolder holder) {
        holder.setText(R.id.status, data.orderStatus);
        // The time view id comes from the com.gxz R class, not the app's own.
        holder.setText(com.gxz.R.id.time, data.nodeStartDate);
        TextView status = (TextView) holder.getView(R.id.status);
        TextView time = (TextView) holder.getView(com.gxz.R.id.time);
        View topProgressLine = holder.getView(R.id.topProgressLine);
        View currProgressPoint = holder.getView(R.id.currProgressPoint);
        View currProgressPoint2 = holder.getView(R.id.currProgressPoint2);

        if (position == 0) {
            status.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            time.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            topProgressLine.setVisibility(View.INVISIBLE);
            currProgressPoint.setVisibility(View.VISIBLE);
            currProgressPoint2.setVisibility(View.VISIBLE);
        } else {
            status.setTextColor(mContext.getResources().getColor(R.color.divider));
            time.setTextColor(mContext.getResources().getColor(R.color.divider));
            topProgressLine.setVisibility(View.VISIBLE);
            currProgressPoint.setVisibility(View.GONE);
            currProgressPoint2.setVisibility(View.GONE);
        }
    }
}
