// Stand-in for FlowLayout (com.zhy.view.flowlayout), written for this project.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of tags from a TagAdapter. Tapping a tag toggles its selection (selected and checked
 * state on the tag view, adapter onSelected / unSelected, then OnSelectListener) and then calls
 * OnTagClickListener. The layout attribute max_select limits the selection: -1 (default) any
 * number, 1 single choice (a tap moves the selection), 0 none.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;
    private int maxSelect = -1;
    /**
     * The selection lives only in this set and is not written to saved instance state here. The
     * library's TagFlowLayout saves the chosen positions and restores them.
     */
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    // max_select is found here only by its raw name on the tag's own attributes,
                    // so a value set through a style or theme is ignored. The library reads it
                    // with obtainStyledAttributes.
                    maxSelect = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    @Override
    public void onChanged() {
        removeAllViews();
        selected.clear();
        Set<Integer> preChecked = adapter.getPreCheckedList();
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            MarginLayoutParams holderLp;
            if (lp instanceof MarginLayoutParams) {
                holderLp = new MarginLayoutParams((MarginLayoutParams) lp);
            } else {
                holderLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                holderLp.setMargins(margin, margin, margin, margin);
            }
            final TagView holder = new TagView(getContext(), tag);
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(holder, position);
                }
            });
            addView(holder, holderLp);
            if (preChecked.contains(i)) {
                setChecked(holder, position, true);
            }
        }
    }

    private void onTagTapped(TagView holder, int position) {
        if (maxSelect != 0) {
            boolean changed = true;
            if (selected.contains(position)) {
                setChecked(holder, position, false);
            } else if (maxSelect == 1 && selected.size() == 1) {
                int previous = selected.iterator().next();
                setChecked((TagView) getChildAt(previous), previous, false);
                setChecked(holder, position, true);
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                changed = false;
            } else {
                setChecked(holder, position, true);
            }
            if (changed && onSelectListener != null) {
                onSelectListener.onSelected(new HashSet<>(selected));
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(holder.getTagView(), position, this);
        }
    }

    private void setChecked(TagView holder, int position, boolean checked) {
        holder.setChecked(checked);
        holder.getTagView().setSelected(checked);
        if (checked) {
            selected.add(position);
            adapter.onSelected(position, holder.getTagView());
        } else {
            selected.remove(position);
            adapter.unSelected(position, holder.getTagView());
        }
    }
}
