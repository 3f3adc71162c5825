/*
 * Connects BillboardActivity's view fields and back-button click to the views under a given root,
 * and undoes that in unbind. The constructor looks each id up in source and assigns the matching
 * field on target; unbind may then run only once, since a second call finds target already null
 * and throws.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BillboardActivity_ViewBinding implements Unbinder {
    private BillboardActivity target;

    /**
     * Kept so unbind can remove the click listener set on the back view.
     */
    private View backView;

    public BillboardActivity_ViewBinding(final BillboardActivity target, View source) {
        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mBackIV, "field 'mBackIV' and method 'onClick'");
        target.mBackIV = Utils.castView(view, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
        backView = view;
        // Clicks pass through a debouncing listener to the activity's onClick, which finishes the
        // screen for the back id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BillboardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.swipeLayout = null;
        target.mTitleTV = null;
        target.mBackIV = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
