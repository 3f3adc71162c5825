/*
 * Shows a letter-grouped customer list in a swipe-menu RecyclerView. refreshCustomer sorts the
 * incoming list with PinyinComparator, and initData flattens it into mData as header Strings
 * interleaved with SortModel rows. The item count, view types and binding all index mData. The
 * swipe adapter gets each row view from onCreateContentView and its holder from
 * onCompatCreateViewHolder. Tapping a contact opens CustomerRecordActivity for that customer; on
 * the "ImportConstactActivity" page, contacts instead show a checkbox bound to their selected
 * flag.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.evnofen.agent.CustomerRecordActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.SortModel;
import com.evnofen.utils.PinyinComparator;
import com.evnofen.views.CircleNetworkImage;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SortAdapterForRecycler extends SwipeMenuAdapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<SortModel> lists;
    private List<Object> mData;
    private PinyinComparator comparator;
    private String mPage;
    private Map<String, Integer> letterPosition;
    SparseArray<String> s;
    final String METHOD_DELETE_CUSTOMER = "deleteCustomerInfo";
    public static int[] images = new int[]{R.drawable.c3, R.drawable.c6,
            R.drawable.c7};

    private static Random rand = new Random();
    public ImageLoader imageLoader;

    private static final int VIEW_TYPE_CONTACT = 0;
    private static final int VIEW_TYPE_LETTER = 1;

    public SortAdapterForRecycler(Context context,String page) {
        lists = new ArrayList<>();
        mData = new ArrayList<>();
        mContext = context;
        mPage = page;
        comparator = new PinyinComparator();
        imageLoader = WlbxApplication.getInstance().getImageLoader();
    }
    // 初始化字母与List位置的对应
    private void initData() {
        // Adds a header only the first time a sort letter is seen, so lists has to be sorted for
        // each group to stay under one header. Letters A, B, B give ["A", m1, "B", m2, m3].
        mData.clear();
        letterPosition = new HashMap<String, Integer>();
        for (int i = 0; i < lists.size(); i++) {
            SortModel model = lists.get(i);
            String spaceLine = model.getSortLetters();
            if (!letterPosition.containsKey(spaceLine)) {
                letterPosition.put(spaceLine, mData.size());
                mData.add(spaceLine);
            }
            mData.add(model);
        }

    }
    private void enterCustomInfo(int position){
        try{
            // Header rows are ignored. An out-of-range position throws inside the try and is
            // caught, so the tap then does nothing.
            Object object = mData.get(position);
            if(object instanceof SortModel){
                SortModel customerCshowInfoohrd = (SortModel) object;
                Intent intent = new Intent();
                intent.setClass(mContext, CustomerRecordActivity.class);
                Bundle bundle=new Bundle();
                // The customer goes into a Bundle under "customerDetial", and that Bundle is
                // stored as the "bundle" extra.
                bundle.putSerializable("customerDetial", customerCshowInfoohrd);
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Direct access into mData; returns either a header String or a SortModel.
     */
    public Object getItemAtPosition(int position){
        return mData.get(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Picks the layout by the view type from getItemViewType: content_contact for contacts,
        // fragment_phone_constacts_item1 for headers.
        if (viewType == VIEW_TYPE_CONTACT) {
            View v= LayoutInflater.from(mContext).inflate(R.layout.content_contact,null);
            return v;
        }
        else{
            View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_phone_constacts_item1,null);
            return v;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if(viewType == VIEW_TYPE_CONTACT) {
            ContentHolder holder = new ContentHolder(realContentView);
            return holder;
        } else {
            // Header holders inflate their own fresh header view here instead of using
            // realContentView. LetterHolder gives that view full width, since it was inflated
            // without a parent.
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_phone_constacts_item1,null);
            LetterHolder holder = new LetterHolder(view);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  ContentHolder) {
            // ContentHolder is only created for VIEW_TYPE_CONTACT, so this position always holds a
            // SortModel.
            SortModel sortData = (SortModel) mData.get(position);
            ContentHolder cHolder = ((ContentHolder)holder);
            cHolder.tvTitle.setText(sortData.getCustomerName());
            // The tap passes the position captured at bind time to enterCustomInfo.
            cHolder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterCustomInfo(position);
                }
            });
            // On non-import pages the incomplete-info flag is hidden first, so a reused holder
            // drops an old flag, then shown only when isComplete is exactly "N". The default
            // avatar comes from isAccepedOrder, where only "Y" picks unpolicycus.
            if (!"ImportConstactActivity".equals(mPage)) {
                cHolder.tvComInfoFlag.setVisibility(View.GONE);
                if (null != sortData.getIsComplete() && !"".equals(sortData.getIsComplete())) {
                    if ("N".equals(sortData.getIsComplete())) {
                        cHolder.tvComInfoFlag.setVisibility(View.VISIBLE);
                        cHolder.tvComInfoFlag.setImageResource(R.drawable.uncomplete);

                    }
                }
                cHolder.selctorCheck.setVisibility(View.GONE);
                cHolder.circleImageView.setVisibility(View.GONE);
                cHolder.netCircleImage.setVisibility(View.VISIBLE);
                cHolder.firstName.setVisibility(View.VISIBLE);
                // Shows the first character of the name as the avatar letter, or nothing for a
                // null or empty name.
                cHolder.firstName.setText(TextUtils.isEmpty(sortData.getCustomerName()) ? "" : sortData.getCustomerName().substring(0, 1));
                if ("Y".equals(sortData.getIsAccepedOrder())) {
                    cHolder.netCircleImage.setDefaultImageResId(R.drawable.unpolicycus);
                } else {
                    cHolder.netCircleImage.setDefaultImageResId(R.drawable.nopolicy);
                }

            } else {
                // Imported customers show the imported label with no checkbox; the others get a
                // checkbox tied to their model.
                if ("Y".equals(sortData.getImportFlag())) {
                    cHolder.tvImportFlag.setVisibility(View.VISIBLE);
                    cHolder.selctorCheck.setVisibility(View.GONE);
                } else {
                    cHolder.tvImportFlag.setVisibility(View.GONE);
                    cHolder.selctorCheck.setVisibility(View.VISIBLE);
                    final SortModel m = (SortModel) mData.get(position);
                    // 复用的Holder仍带有旧条目的监听，先移除再设置选中状态
                    cHolder.selctorCheck.setOnCheckedChangeListener(null);
                    cHolder.selctorCheck.setChecked(m.isSelected());
                    cHolder.selctorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Stores the choice in the model so a recycled holder shows the right
                            // state at its next bind.
                            m.setSelected(isChecked);
                            cHolder.selctorCheck.setChecked(isChecked);
                        }
                    });
                }
                cHolder.circleImageView.setVisibility(View.VISIBLE);
                cHolder.firstName.setVisibility(View.VISIBLE);
                cHolder.firstName.setText(TextUtils.isEmpty(sortData.getCustomerName()) ? "" : sortData.getCustomerName().substring(0, 1));
                // Picks one of the three images entries (index 0 to 2) anew on each bind, so the
                // avatar may differ after a rebind.
                int ran = rand.nextInt(3);
                cHolder.circleImageView.setImageResource(images[ran]);
            }
        } else {
            LetterHolder letterHolder = (LetterHolder)holder;
            // The separator above a header is hidden only at the top of the list.
            if (position == 0) {
                letterHolder.tView.setVisibility(View.GONE);
            } else {
                letterHolder.tView.setVisibility(View.VISIBLE);
            }
            String s = (String)mData.get(position);
            letterHolder.tvLetter.setText(s);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A SortModel in mData is a contact row and anything else is a header. The two view types
        // drive onCreateContentView, onCompatCreateViewHolder and onBindViewHolder.
        Object object = mData.get(position);
        if (object instanceof SortModel) {
            return VIEW_TYPE_CONTACT;
        }
        else {
            return VIEW_TYPE_LETTER;
        }
    }

    @Override
    public int getItemCount() {
        // Counts header rows together with contacts, and gives 0 if mData is null.
        return mData==null?0:mData.size();
    }
    /**
     * Holds the contact row's child views. They are looked up once when the holder is created, not
     * on every bind.
     */
    class ContentHolder extends RecyclerView.ViewHolder{
        CheckBox selctorCheck;
        ImageView tvComInfoFlag;
        CircleImageView circleImageView;
        CircleNetworkImage netCircleImage;
        TextView firstName;
        TextView tvImportFlag;
        TextView tvTitle;
        View  mainView;

        public ContentHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.profile_image);
            tvTitle = (TextView) itemView.findViewById(com.gxz.R.id.title);
            tvComInfoFlag = (ImageView) itemView.findViewById(R.id.cominfoflag_view);
            selctorCheck = (CheckBox) itemView.findViewById(R.id.selector_check);
            tvImportFlag = (TextView) itemView.findViewById(R.id.import_flag_text);
            firstName = (TextView) itemView.findViewById(R.id.first_name);
            netCircleImage = (CircleNetworkImage) itemView.findViewById(R.id.cache_imageview);
            mainView = itemView.findViewById(R.id.ll_constact);
        }
    }
    /**
     * Holds a header row's letter text and the separator line above it.
     */
    class LetterHolder extends RecyclerView.ViewHolder{
        TextView tvLetter;
        View tView;

        public LetterHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvLetter = (TextView) itemView.findViewById(R.id.catalog);
            tView = itemView.findViewById(R.id.spaced_line);
        }
    }
    /**
     * 刷新客户数据，实现页面更新
     * @param list
     */
    public void refreshCustomer(List<SortModel> list) {
        // Main thread only; from any other thread the call is ignored and the old rows stay.
        // Otherwise the incoming list is copied into lists and sorted, then initData rebuilds
        // mData before the change is notified.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            lists.clear();
            lists.addAll(list);
            Collections.sort(lists, comparator);
            mData.clear();
            initData();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空列表
     */
    public void clear(){
        // Empties both lists so getItemCount returns 0; the call is ignored off the main thread.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            lists.clear();
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
