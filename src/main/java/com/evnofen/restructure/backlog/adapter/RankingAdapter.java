/*
 * Shows a ranking list in which each entry is a row object that carries its own view type, layout
 * and binding code, and the adapter only collects those rows. Filling the adapter from a ranking
 * response puts the general ranking rows first (type 0), then an optional divider row (type 1),
 * then the current user's own ranking rows (type 2). Each content row styles itself by rank: the
 * top three get a prize image and a larger font, the logged-in agent's row is highlighted, and the
 * rest are shown in grey.
 */
package com.evnofen.restructure.backlog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.fastlib.adapter.MultiAdapter2;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.backlog.model_bean.ResponseRanking;

import java.util.Locale;

/**
 * 排行榜数据适配器
 */
public class RankingAdapter extends MultiAdapter2 {

    public RankingAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces all rows rather than appending, because the inherited row list is cleared first. A
     * response with both lists empty or null leaves the adapter empty. Each row is added through
     * the inherited single-item addData, not through this overload.
     */
    public void addData(ResponseRanking rankingObj){
        mData.clear();

        if (rankingObj.rankInfoList != null && !rankingObj.rankInfoList.isEmpty()) {
            for (ResponseRanking.RankingInfo rankInfo : rankingObj.rankInfoList) {
                addData(new RankingItemContent(0,rankInfo));
            }
        }
        if (rankingObj.myRankInfoList != null && !rankingObj.myRankInfoList.isEmpty()) {
            // The divider goes in only when general ranking rows were added above it, so a
            // response that holds only the user's own ranks starts directly with those rows and
            // has no leading separator.
            if(getCount() > 0) {
                addData(new RankingItemDivider());
            }
            for (ResponseRanking.RankingInfo myRankInfo : rankingObj.myRankInfoList) {
                addData(new RankingItemContent(2,myRankInfo));
            }
        }
    }

    /**
     * A separator row with no data and no binding work; only its layout is needed, and type 1
     * keeps it apart from the content rows.
     */
    public class RankingItemDivider implements ItemMVC<Object>{

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public Object getData() {
            return null;
        }

        @Override
        public void controlDataToView(int position, OldViewHolder holder) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_ranking_divider;
        }
    }

    /**
     * One ranking entry; the type passed in (0 for the general list, 2 for the user's own entries)
     * is reported unchanged, while both kinds share the same layout and binding.
     */
    public class RankingItemContent implements ItemMVC<ResponseRanking.RankingInfo> {
        /**
         * Shadows the adapter's inherited list of the same name, so inside this class mData is the
         * single ranking entry.
         */
        private ResponseRanking.RankingInfo mData;
        private int mType;

        public RankingItemContent(int type, ResponseRanking.RankingInfo data) {
            mData = data;
            mType = type;
        }

        @Override
        public int getType() {
            return mType;
        }

        @Override
        public ResponseRanking.RankingInfo getData() {
            return mData;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rank;
        }

        @Override
        public void controlDataToView(int position, OldViewHolder holder) {
            TextView tvOrder = (TextView) holder.getView(R.id.sort);
            TextView name = (TextView) holder.getView(R.id.userName);
            TextView moneyNum = (TextView) holder.getView(R.id.money);

            // The raw rank text is shown first; for ranks 1 to 3 it is replaced further down by a
            // prize image.
            tvOrder.setText(String.format(Locale.getDefault(),"%s",mData.rankInfo));
            name.setText(mData.agentName);
            // Income is shown with a currency suffix, so an income of "120" is displayed as "120
            // 元".
            moneyNum.setText(String.format("%s 元", mData.income));

            // A rank that is null or not a number, such as "-" or "10+", throws
            // NumberFormatException, which is swallowed, so rank stays 0 and the row falls through
            // to the current-user or grey styling.
            int rank = 0;
            try {
                rank = Integer.parseInt(mData.rankInfo);
            }catch (NumberFormatException e){}

            // The view holder may be reused for another entry, so each branch sets its own
            // background and text styles for this row.
            if(rank > 0 && rank <= 3){  // 前3名要设置字体大小和图标
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(com.fastlib.R.dimen.font_size_large));
                moneyNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(com.fastlib.R.dimen.font_size_large));
                Drawable drawable = null;
                switch (rank){
                    case 1:
                        drawable = mContext.getResources().getDrawable(R.drawable.prize1);
                        break;
                    case 2:
                        drawable = mContext.getResources().getDrawable(R.drawable.prize2);
                        break;
                    case 3:
                        drawable = mContext.getResources().getDrawable(R.drawable.prize3);
                        break;
                }
                if(drawable != null) {
                    // A Drawable starts with empty bounds, so without this line the ImageSpan
                    // would draw nothing; here it is sized to the image's natural width and
                    // height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    SpannableString spannableString = new SpannableString(mData.rankInfo);
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    // The span covers the whole rank text, so for rank "2" the single character is
                    // drawn as the prize2 image instead of the digit.
                    spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((TextView)holder.getView(R.id.sort)).setText(spannableString);
                }
                name.setTextColor(Color.BLACK);
                moneyNum.setTextColor(Color.BLACK);
                holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            }else if(TextUtils.equals(WlbxAccountManage.getInstance().getUserAgentId(),mData.agentId)){
                holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                tvOrder.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                moneyNum.setTextColor(Color.WHITE);
            }else{
                // The default look for every other row: white background with grey text at the
                // normal font size.
                holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(com.fastlib.R.dimen.font_size_normal));
                name.setTextColor(mContext.getResources().getColor(R.color.tv_grey));
                tvOrder.setTextColor(mContext.getResources().getColor(R.color.tv_grey));
                moneyNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(com.fastlib.R.dimen.font_size_normal));
                moneyNum.setTextColor(mContext.getResources().getColor(R.color.tv_grey));
            }
        }
    }
}
