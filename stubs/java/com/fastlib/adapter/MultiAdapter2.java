// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fastlib.base.OldViewHolder;

import java.util.ArrayList;
import java.util.List;

/** ListView adapter whose rows each bring their own layout and binding (ItemMVC). */
public class MultiAdapter2 extends BaseAdapter {
    protected Context mContext;
    protected List<ItemMVC> mData = new ArrayList<>();

    public interface ItemMVC<T> {
        int getType();

        T getData();

        int getLayoutId();

        void controlDataToView(int position, OldViewHolder holder);
    }

    public MultiAdapter2(Context context) {
        mContext = context;
    }

    public void addData(ItemMVC item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ItemMVC getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMVC item = mData.get(position);
        OldViewHolder holder = OldViewHolder.get(mContext, convertView, parent, item.getLayoutId());
        item.controlDataToView(position, holder);
        return holder.getConvertView();
    }
}
