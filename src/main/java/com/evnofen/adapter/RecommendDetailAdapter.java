/*
 * Backs a ListView of RecommendDetailBean rows, each showing a name and a registration date.
 * refreshRecommend, addRecommend and clear change the rows only when called on the main thread.
 * sort can put an uppercase pinyin initial in front of each name for ordering, and getView drops
 * any leading A–Z letter again before display.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnofen.agent.R;
import com.evnofen.javabean.RecommendDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class RecommendDetailAdapter extends BaseAdapter {
    private static final String TAG = "RecommendDetailAdapter";
    private static boolean DEBUG = false;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Row source for getCount, getItem and getView. addRecommend swaps in a new list, so a list
     * obtained earlier from getData does not see later additions.
     */
    private List<RecommendDetailBean> mData;

    public RecommendDetailAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
        {
            // Inflates with the parent so the row gets its layout params, but does not attach it,
            // since the list attaches rows itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_recommend_detail, parent, false);
        }
        try {

            RecommendDetailBean bean = mData.get(position);
            TextView name = (TextView) convertView
                    .findViewById(R.id.tv_RecommendDetailFragment_name);// 名字
            TextView join_time = (TextView) convertView
                    .findViewById(R.id.tv_RecommendDetailFragment_regDate);
            String n = bean.getName();
            // Drops one leading A–Z character, such as the initial sort adds: "Z" followed by a
            // name shows as the name alone. A name that itself begins with an uppercase ASCII
            // letter loses that letter too.
            if(!TextUtils.isEmpty(n)&&(n.charAt(0) >= 'A'&&n.charAt(0) <= 'Z')){
                n = n.substring(1);
            }
            name.setText(n);
            join_time.setText(bean.getRegDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void refreshRecommend(List<RecommendDetailBean> list){
        // Off the main thread the call does nothing: the rows stay as they were and no change is
        // notified.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addRecommend(List<RecommendDetailBean> list){
        if(Looper.myLooper() == Looper.getMainLooper()) {

            //将新数据与原表进行合并
            List<RecommendDetailBean> newList = new ArrayList<>(mData);
            newList.addAll(list);

            //更新
            mData = newList;
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if(Looper.myLooper() == Looper.getMainLooper()) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    private List<RecommendDetailBean> sort(List<RecommendDetailBean> list) {
        List<RecommendDetailBean> l = new ArrayList<>();
        for (RecommendDetailBean bean : list) {
            // Uses the first pinyin reading of the name's first character. arr is null for a
            // character with no Han reading, and such a name is kept as it is.
            String[] arr = PinyinHelper.toHanyuPinyinStringArray(bean.getName().charAt(0));
            if (arr != null && arr.length > 0) {
                // Writes the uppercase first letter of that reading into the bean's own name, so
                // the order comes from the bean's natural ordering in Collections.sort.
                bean.setName(arr[0].toUpperCase().charAt(0) + bean.getName());
            }
            l.add(bean);
        }
        Collections.sort(l);
        return l;
    }

    public List<RecommendDetailBean> getData(){
        return mData;
    }
}
