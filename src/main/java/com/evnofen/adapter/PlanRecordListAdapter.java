/*
 * Feeds a ListView of customer plan records from a list the adapter owns. getView reuses recycled
 * rows through a tagged ViewHolder, fills them from the record at that position, and makes the
 * row's item_layout open the plan URL in WebViewActivity. refreshPlan and clear are the only ways
 * to change the list, and both act only on the main thread.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.javabean.PlanRecordBean;

import java.util.ArrayList;
import java.util.List;

public class PlanRecordListAdapter extends BaseAdapter {
    private List<PlanRecordBean.CustomerPlanListBean> lists = new ArrayList<>();
    Context mContext;
    /**
     * Static, so it is shared by every instance of this adapter, yet it is reassigned from
     * mContext on every getView call.
     */
    private static LayoutInflater inflater = null;

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView date;
        private TextView premium;
        private TextView productName;
        private LinearLayout itemLayout;
    }

    public PlanRecordListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        inflater = LayoutInflater.from(mContext);
        final PlanRecordBean.CustomerPlanListBean planBean = lists.get(position);
        // A null convertView means there is no row to recycle, so the views are looked up once and
        // cached in the tag; later passes read them back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_list_items, null);
            holder = new ViewHolder();
            holder.date = convertView.findViewById(R.id.date_text);
            holder.productName = convertView.findViewById(R.id.product_name);
            holder.premium = convertView.findViewById(R.id.premium_text);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.date.setText(planBean.getMakeDate());
        holder.productName.setText(planBean.getProductName());
        holder.premium.setText(planBean.getPremium());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(VolleyLog.TAG, "getView--显示url " + planBean.getPlanUrl());
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", planBean.getPlanUrl());
                // The title is the fixed text "计划书详情" (plan details) rather than the product name.
                intent.putExtra("webTitle", "计划书详情");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public void refreshPlan(final List<PlanRecordBean.CustomerPlanListBean> planList) {
        // Calls from other threads return without changing anything, so such a caller has to post
        // to the main thread first. Items are copied into the adapter's own list; a null planList
        // throws from addAll after the list was already cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lists.clear();
            lists.addAll(planList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lists.clear();
            notifyDataSetChanged();
        }
    }
}
