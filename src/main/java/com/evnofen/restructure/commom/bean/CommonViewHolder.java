/*
 * Wraps a RecyclerView item view and caches child lookups by resource id in a SparseArray. Every
 * setter below goes through getView, so findViewById runs only the first time each id is asked for
 * on this holder.
 */
package com.evnofen.restructure.commom.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，缓存 findViewById 的结果
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private View mConvertView;
    private SparseArray<View> mViews;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mConvertView = itemView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * The cast is unchecked, so a wrong type fails with ClassCastException in the caller. A null
     * lookup is stored too, but reads back as a miss and is searched again.
     */
    public <V extends View> V getView(int resId) {
        View view = mViews.get(resId);
        if (null == view) {
            view = mConvertView.findViewById(resId);
            mViews.put(resId, view);
        }
        return (V) view;
    }

    public void setText(int resId, String text) {
        TextView textView = (TextView) getView(resId);
        textView.setText(text);
    }

    public void setText(int resId, SpannableStringBuilder ssb) {
        TextView textView = (TextView) getView(resId);
        textView.setText(ssb);
    }

    public void appendText(int resId, String text) {
        TextView textView = (TextView) getView(resId);
        textView.append(text);
    }

    public void insertFront(int resId, String text) {
        TextView textView = (TextView) getView(resId);
        // With existing text "5" and text "¥", the view ends up showing "¥5".
        String str = TextUtils.isEmpty(textView.getText().toString()) ? "" : textView.getText().toString();
        textView.setText(text + str);
    }
}
