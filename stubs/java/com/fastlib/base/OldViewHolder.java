// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** ListView row holder: keeps the row view and caches its child views by id. */
public class OldViewHolder {
    private final View mConvertView;
    private final int mLayoutId;
    private final SparseArray<View> mViews = new SparseArray<>();

    private OldViewHolder(View convertView, int layoutId) {
        mConvertView = convertView;
        mLayoutId = layoutId;
        convertView.setTag(this);
    }

    /** Reuses convertView when it was made from the same layout, else inflates the layout (0: an ImageView). */
    public static OldViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof OldViewHolder
                && ((OldViewHolder) convertView.getTag()).mLayoutId == layoutId)
            return (OldViewHolder) convertView.getTag();
        View view = layoutId == 0 ? new ImageView(context) : LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new OldViewHolder(view, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            if (view != null) mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
