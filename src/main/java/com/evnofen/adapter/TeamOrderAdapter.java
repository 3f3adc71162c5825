/*
 * Feeds a ListView with team members' order summaries kept in an internal list. getView inflates
 * listitem_teamorder only for new rows and caches the three TextViews in a ViewHolder tag, then
 * fills in name, new-order count and premium sum. refresh, addOrders and clear change the list and
 * notify the view. Each does nothing unless called on the main looper, so a worker thread must
 * post back to the main thread first.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnofen.agent.R;
import com.evnofen.javabean.TeamOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队订单列表(groupOrderList)，每行一个团队成员：姓名、本月新单数、保费总和。
 * 数据只在主线程修改，其他线程的调用被忽略。
 */
public class TeamOrderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<TeamOrder> mData = new ArrayList<TeamOrder>();

    public TeamOrderAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder tag, so findViewById runs only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_teamorder, parent, false);
            holder = new ViewHolder();
            holder.agentName = (TextView) convertView.findViewById(R.id.tv_teamOrderItem_agentName);
            holder.orderCount = (TextView) convertView.findViewById(R.id.tv_teamOrderItem_orderCount);
            holder.sumPremium = (TextView) convertView.findViewById(R.id.tv_teamOrderItem_sumPremium);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamOrder order = mData.get(position);
        holder.agentName.setText(order.getAgentName());
        // %s prints the values as given, so 3 and 12000 show as 新单数:3 and 保费:12000. A null value
        // prints as null.
        holder.orderCount.setText(String.format("新单数:%s", order.getOrderCount()));
        holder.sumPremium.setText(String.format("保费:%s", order.getSumPremium()));
        return convertView;
    }

    /**
     * 用新的一页替换全部数据；null 当作空列表
     */
    public void refresh(List<TeamOrder> orders) {
        // Comparing the loopers detects the main thread. A call from any other thread returns
        // silently without touching mData.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mData.clear();
            if (orders != null) mData.addAll(orders);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加下一页
     */
    public void addOrders(List<TeamOrder> orders) {
        // A null page is skipped and the list is left as it was, unlike refresh, where null
        // empties the list.
        if (Looper.getMainLooper() == Looper.myLooper() && orders != null) {
            mData.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView agentName;
        TextView orderCount;
        TextView sumPremium;
    }
}
