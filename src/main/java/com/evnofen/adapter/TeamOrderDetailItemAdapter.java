/*
 * Feeds a ListView with one team member's policy details held in an internal list. getView
 * inflates listitem_teamorder_detail only for new rows and caches four TextViews in a ViewHolder
 * tag, then fills product name, premium, payment period and acceptance date. refresh replaces the
 * data, addOrders appends the next page, and clear empties the list; each notifies the view. All
 * three silently do nothing when called off the main looper, so worker threads must hand results
 * back to the main thread.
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
import com.evnofen.javabean.TeamOrderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员的订单明细(groupAgentOrderList)：险种名称、保费、交费期间、承保日期。
 * 数据只在主线程修改，其他线程的调用被忽略。
 */
public class TeamOrderDetailItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<TeamOrderDetail> mData = new ArrayList<TeamOrderDetail>();

    public TeamOrderDetailItemAdapter(Context context) {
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
        // The position doubles as the id, so ids are not stable across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four findViewById lookups happen only for a new row. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_teamorder_detail, parent, false);
            holder = new ViewHolder();
            holder.productName = (TextView) convertView.findViewById(R.id.tv_teamOrderDetailItem_productName);
            holder.premium = (TextView) convertView.findViewById(R.id.tv_teamOrderDetailItem_premium);
            holder.payPeriod = (TextView) convertView.findViewById(R.id.tv_teamOrderDetailItem_payPeriod);
            holder.acceptDate = (TextView) convertView.findViewById(R.id.tv_teamOrderDetailItem_acceptDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamOrderDetail detail = mData.get(position);
        holder.productName.setText(detail.getProductName());
        // Each value is prefixed with its label through %s; for example, a premium of 5000 and a
        // period of 10年 show as 保费:5000 and 交费期间:10年. A null value prints as null.
        holder.premium.setText(String.format("保费:%s", detail.getPremium()));
        holder.payPeriod.setText(String.format("交费期间:%s", detail.getPayPeriod()));
        holder.acceptDate.setText(String.format("承保日期:%s", detail.getAcceptDate()));
        return convertView;
    }

    /**
     * 用新的一页替换全部数据；null 当作空列表
     */
    public void refresh(List<TeamOrderDetail> orders) {
        // Only the main looper may change mData. Calls from other threads are dropped with no
        // error and no notification.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mData.clear();
            if (orders != null) mData.addAll(orders);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加下一页
     */
    public void addOrders(List<TeamOrderDetail> orders) {
        // A null page leaves the current rows in place, whereas refresh treats null as an empty
        // list.
        if (Looper.getMainLooper() == Looper.myLooper() && orders != null) {
            mData.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Clearing also needs the main thread, so an off-thread clear leaves the old rows on
        // screen.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the four row views so that scrolling does not repeat findViewById.
     */
    private static class ViewHolder {
        TextView productName;
        TextView premium;
        TextView payPeriod;
        TextView acceptDate;
    }
}
