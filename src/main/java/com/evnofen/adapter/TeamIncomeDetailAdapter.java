/*
 * Backs a ListView that shows each team member's name next to an amount, one TeamIncomeDetailBean
 * per row. refreshTeamIncomDetail replaces the rows and clear empties them, but both act only when
 * called on the main thread.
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
import com.evnofen.javabean.TeamIncomeDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TeamIncomeDetailAdapter extends BaseAdapter {
    private static final String TAG = "TeamIncomeDetailAdapter";
    private Context mContext;
    /**
     * Row source; getView reads the bean at the row's position for both text fields.
     */
    private List<TeamIncomeDetailBean> mDate;
    private LayoutInflater inflater;

    public TeamIncomeDetailAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDate = new ArrayList<TeamIncomeDetailBean>();
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.teamincomedetail_item, null);
        // If binding throws, the error is printed and the row is returned with whatever text it
        // already had.
        try {
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_teamPremiumDetail_name);// 名字
            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_teamPremiumDetail_money);// 佣金
            tv_name.setText(mDate.get(position).getAgentName());
            tv_money.setText(mDate.get(position).getMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void refreshTeamIncomDetail(List<TeamIncomeDetailBean> list){
        // Off the main thread this does nothing. Otherwise the adapter copies the beans into its
        // own list and redraws.
        if(Looper.getMainLooper()==Looper.myLooper()) {
            mDate.clear();
            mDate.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if(Looper.getMainLooper()==Looper.myLooper()) {
            mDate.clear();
            notifyDataSetChanged();
        }
    }

}
