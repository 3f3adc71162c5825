/*
 * Shows consultants under a fixed header row. Position 0 is the header, and every later position
 * shows the name and mobile of the list entry one place earlier. getCount and getItem both shift
 * by one so that header and data stay aligned.
 */
package com.evnofen.restructure.me.adapter;

import android.content.Context;
import android.view.View;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.javabean.InsuranceConsulter;

import java.util.List;

public class ConsulterAdapter extends FastAdapter<InsuranceConsulter>
{
    public ConsulterAdapter(Context context, List<InsuranceConsulter> list)
    {
        super(context, R.layout.item_dialog_consulter_list, list);
    }

    @Override
    public void binding(int position, InsuranceConsulter data, OldViewHolder holder)
    {
        // The header gets null from getItem, so this branch must not read data.
        if(position == 0)
        {
            holder.getView(R.id.consultName).setVisibility(View.GONE);
            holder.getView(R.id.consultHead).setVisibility(View.VISIBLE);
            holder.getConvertView().setOnClickListener(null);
        }else{
            holder.getView(R.id.consultName).setVisibility(View.VISIBLE);
            holder.getView(R.id.consultHead).setVisibility(View.GONE);
            holder.getConvertView().setClickable(false);
            holder.setText(R.id.consultName, data.agentNameNew+":"+data.agentMobileNew);
        }
    }

    @Override
    public int getCount()
    {
        // The extra slot is for the header, so an empty list still shows one row.
        return super.getCount()+1;
    }

    @Override
    public InsuranceConsulter getItem(int position)
    {
        if(position == 0)
            return null;
        // For example, position 3 shows the list entry at index 2.
        return super.getItem(position-1);
    }
}
