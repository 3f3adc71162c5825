/*
 * Turns customers into an alphabetical list with a letter divider row before each group. setDatas
 * gives each SortModel a sort letter from the first character of its name's spelling and sorts the
 * list with PinyinComparator. It then walks the list, adding a divider whenever the letter changes
 * and a customer row for every entry. While doing so it records the adapter position of each
 * divider in mLetterIndex, which getLetterIndex reads to jump to a letter.
 */
package com.evnofen.restructure.customter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fastlib.adapter.MultiAdapter2;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.javabean.SortModel;
import com.evnofen.utils.ChineseToSpell;
import com.evnofen.utils.PinyinComparator;
import com.evnofen.views.CircleNetworkImage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerAdapter extends MultiAdapter2 {
    /**
     * Maps each letter to the position of its divider row; "#" is preset to 0, so a lookup of it
     * never returns null.
     */
    private Map<String, Integer> mLetterIndex = new HashMap<>();
    /**
     * Letter of the last group written; it is empty at the start, so the first customer always
     * opens a group.
     */
    private String mTempLetter = "";
    // Row types: a divider is mTypeIndex and a customer mTypeIndex + 1, whatever the row.
    private int mTypeIndex = 0;

    public CustomerAdapter(Context context) {
        super(context);
        mLetterIndex.put("#", 0);
    }

    /**
     * Writes the sort letter into each item in place and returns the same list.
     */
    private List<SortModel> parseFirstPinYin(List<SortModel> data) {
        for (int i = 0;i < data.size();i++) {
            String spelling = ChineseToSpell.getSpelling(data.get(i).getCustomerName());
            // Example: a spelling starting with "z" gives "Z"; an empty spelling gives "#".
            String pinyin = TextUtils.isEmpty(spelling) ? "#" : spelling.substring(0, 1).toUpperCase();
            // A first character outside A–Z, such as a digit, puts the customer under "#".
            if (pinyin.matches("[A-Z]")) {
                data.get(i).setSortLetters(pinyin);
            } else {
                data.get(i).setSortLetters("#");
            }
        }
        return data;
    }

    public void setDatas(List<SortModel> data) {
        mData.clear();
        mLetterIndex.clear();
        mLetterIndex.put("#", 0);
        mTempLetter = "";
        // Null or empty input still redraws, so the list shows as empty.
        if (data == null || data.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        data = parseFirstPinYin(data);
        // Sorting reorders the caller's list as well as the rows built from it.
        Collections.sort(data, new PinyinComparator());

        // i is the adapter position of the next row: a divider and its first customer add two, and
        // each later customer adds one. Example: Amy, Ann, Bob give A at 0, Amy 1, Ann 2, B at 3,
        // Bob 4.
        int i = 0;
        for(final SortModel sm : data) {
            if (!TextUtils.equals(sm.getSortLetters(), mTempLetter)) {
                // 分隔
                addData(new ItemMVC<String>() {
                    @Override
                    public int getType() {
                        return mTypeIndex;
                    }

                    @Override
                    public String getData() {
                        return sm.getSortLetters();
                    }

                    @Override
                    public void controlDataToView(int position, OldViewHolder holder) {
                        holder.setText(R.id.letter, sm.getSortLetters());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_letter_divider;
                    }
                });
                mTempLetter = sm.getSortLetters();

                // 数组加入
                mLetterIndex.put(mTempLetter.toUpperCase(), i);
                // item
                addData(new CustomerItem(sm) {
                    @Override
                    public int getType() {
                        return mTypeIndex + 1;
                    }
                });
                i++;
            } else {
                // item
                addData(new CustomerItem(sm) {
                    @Override
                    public int getType() {
                        return mTypeIndex + 1;
                    }
                });
            }
            i++;
        }
    }

    /**
     * Returns null for a letter with no group other than "#"; a null letter throws.
     */
    public Integer getLetterIndex(String letter) {
        return mLetterIndex.get(letter.toUpperCase());
    }

    /**
     * Row for one customer; each subclass supplies the view type, as the anonymous ones in
     * setDatas do.
     */
    public abstract class CustomerItem implements ItemMVC<SortModel> {
        private SortModel mData;

        public CustomerItem(SortModel data) {
            mData = data;
        }

        @Override
        public SortModel getData() {
            return mData;
        }

        @Override
        public void controlDataToView(int position, OldViewHolder holder) {
            // Avatar text is the first character of the name, or "*" when the name is empty or
            // null.
            String name = TextUtils.isEmpty(mData.getCustomerName()) ? "*" : mData.getCustomerName().substring(0, 1);
            holder.setText(com.fastlib.R.id.name, mData.getCustomerName());
            holder.setText(R.id.first_name, name);
            holder.setText(R.id.customerType, mData.getCustType());
            holder.setText(R.id.customerLevel, mData.getCustGrade());
            // Only an exact "Y" picks the first default image; any other value, null included,
            // picks the other.
            if("Y".equals(mData.getIsAccepedOrder())){
                ((CircleNetworkImage)holder.getView(R.id.cache_imageview)).setDefaultImageResId(R.drawable.unpolicycus);
            }else{
                ((CircleNetworkImage)holder.getView(R.id.cache_imageview)).setDefaultImageResId(R.drawable.nopolicy);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_customer;
        }
    }
}
