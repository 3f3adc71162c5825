/*
 * Backs a swipe-menu RecyclerView of policy orders. onCreateContentView inflates the
 * personorder_item row, onCompatCreateViewHolder wraps it, and onBindViewHolder fills each holder
 * from list and passes on the adapter's item listener. Each row offers two click paths: the
 * holder's onClick reports the adapter position, and an item_layout listener opens the order's
 * detail URL in WebViewActivity. The adapter has no method to change list, so what is shown is
 * whatever the constructor's list holds at bind time.
 */
package com.evnofen.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.inter.OnItemClickListener;
import com.evnofen.javabean.OrderRecordBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class PolicyRecordAdapter extends SwipeMenuAdapter<PolicyRecordAdapter.DefaultViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Held by reference, not copied; getItemCount treats null as empty, while binding needs it
     * non-null.
     */
    private List<OrderRecordBean.CustomerPolicyListBean> list;

    public PolicyRecordAdapter(List<OrderRecordBean.CustomerPolicyListBean> list) {
        this.list = list;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View v = null;
        // If inflation throws, the trace is printed and null is returned in place of a row view.
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.personorder_item, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(list.get(position));
        holder.setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Static, so it holds no adapter or Context of its own; the click handler takes its Context
     * from the clicked view instead.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderNo;
        TextView appntName;
        TextView productName;
        TextView payPeriod;
        TextView premium;
        TextView insureDate;
        TextView acceptDate;
        LinearLayout itemLayout;
        TextView orderState;
        View checkSchedule;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            orderNo = itemView.findViewById(R.id.tv_personalOrder_orderNo);
            appntName = itemView.findViewById(R.id.tv_personalOrder_appntName);
            productName = itemView.findViewById(R.id.tv_personalOrder_productName);
            payPeriod = itemView.findViewById(R.id.tv_personalOrder_payPeriod);
            premium = itemView.findViewById(R.id.tv_personalOrder_premium);
            insureDate = itemView.findViewById(R.id.tv_personalOrder_insuredDate);
            acceptDate = itemView.findViewById(R.id.tv_personalOrder_acceptDate);
            itemLayout = itemView.findViewById(R.id.item_layout);
            orderState = itemView.findViewById(R.id.tv_personalOrder_orderStatus);
            checkSchedule = itemView.findViewById(R.id.checkSchedule);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setData(final OrderRecordBean.CustomerPolicyListBean order) {
            // Set on every bind, so a recycled row never shows checkSchedule; INVISIBLE rather
            // than GONE keeps its space in the layout.
            checkSchedule.setVisibility(View.INVISIBLE);
            orderNo.setText(order.getOrderNo());
            appntName.setText(order.getAppntName());
            productName.setText(order.getProductName());
            payPeriod.setText(order.getPayPeriod());
            premium.setText(order.getPremium());
            insureDate.setText(order.getInsureDate());
            acceptDate.setText(order.getAcceptDate());
            orderState.setText(order.getOrderStatus());
            // Rebuilt on each bind so a recycled row opens the order it now shows; clicks landing
            // on item_layout stop here, and only clicks outside it reach onClick.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(VolleyLog.TAG, "getView--显示url " + order.getOrderDetailUrl());
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra("url", order.getOrderDetailUrl());
                    intent.putExtra("webTitle", "保单详情");
                    // The title is fixed to "保单详情" (policy details), and open_type 13 is passed as
                    // is.
                    intent.putExtra("open_type", 13);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, and that value goes to the listener unchanged.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
