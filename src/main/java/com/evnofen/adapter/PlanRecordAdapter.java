/*
 * Backs a swipe-menu RecyclerView of customer plan records. The library calls onCreateContentView
 * for the row layout and then onCompatCreateViewHolder to wrap it, and onBindViewHolder fills each
 * holder from lists and hands it the adapter's item listener. A row has two click paths: the
 * holder's onClick reports the adapter position to that listener, while the item_layout listener
 * built in setData opens ProposalShareActivity for that plan. customerId is read when a row is
 * clicked, not when it is bound, so setting it later still affects rows already on screen.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.evnofen.agent.ProposalShareActivity;
import com.evnofen.agent.R;
import com.evnofen.inter.OnItemClickListener;
import com.evnofen.javabean.PlanRecordBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class PlanRecordAdapter extends SwipeMenuAdapter<PlanRecordAdapter.DefaultViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Held by reference, not copied, so addData appends into the list the caller passed in;
     * getItemCount treats null as empty, but binding and addData need it non-null.
     */
    private List<PlanRecordBean.CustomerPlanListBean> lists;
    private Context mContext;
    private String customerId;

    public PlanRecordAdapter(Context context, List<PlanRecordBean.CustomerPlanListBean> lists) {
        this.lists = lists;
        mContext = context;
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_items, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(lists.get(position));
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public PlanRecordBean.CustomerPlanListBean getItemAtPosition(int position) {
        return lists.get(position);
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Non-static so the click handler in setData can read the adapter's mContext and its current
     * customerId.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView date;
        TextView premium;
        TextView productName;
        LinearLayout itemLayout;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            date = itemView.findViewById(R.id.date_text);
            productName = itemView.findViewById(R.id.product_name);
            premium = itemView.findViewById(R.id.premium_text);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setData(final PlanRecordBean.CustomerPlanListBean planBean) {
            date.setText(planBean.getMakeDate());
            productName.setText(planBean.getProductName());
            premium.setText(planBean.getPremium());
            // A new listener replaces the old one on each bind, so a recycled row opens the plan
            // it now shows; clicks on item_layout are handled here, and only clicks outside it
            // reach onClick below.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(VolleyLog.TAG, "getView--显示url " + planBean.getPlanUrl());
                    Intent intent = new Intent(mContext, ProposalShareActivity.class);
                    intent.putExtra("url", planBean.getPlanUrl());
                    intent.putExtra("webTitle", planBean.getProductName());
                    // The plan URL goes out under both "url" and "planUrl", next to the product
                    // name as title and the adapter's current customerId, which is null if
                    // setCustomerId was never called.
                    intent.putExtra("refresh_mode", 1);
                    intent.putExtra("CustomerId", customerId);
                    intent.putExtra("productId", planBean.getProductId());
                    intent.putExtra("planUrl", planBean.getPlanUrl());
                    mContext.startActivity(intent);

                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // known position at click time, and that value is passed on unchanged.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }


    }

    public void addData(List<PlanRecordBean.CustomerPlanListBean> list) {
        lists.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference itself, so the caller's later changes to this list show at the next
     * bind; a null list shows as empty.
     */
    public void setData(List<PlanRecordBean.CustomerPlanListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }
}
