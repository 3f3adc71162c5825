/*
 * Binds WebActivity's web view, title bar, title text and three image buttons for ButterKnife. The
 * back, delete and share images each get a debounced listener that forwards to the activity's
 * single onClick, so that method has to tell them apart by view id. The three clickable views are
 * kept in fields so unbind can detach their listeners; unbind nulls the six bound fields and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;
import com.evnofen.agent.view.bridge.BridgeWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;
    private View view2131296626;
    private View view2131296617;
    private View view2131296639;

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", BridgeWebView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        // Here the back image is looked up by the id mBackIV rather than backIcon, so the web page
        // layout has to declare that id or binding fails.
        view = Utils.findRequiredView(source, R.id.mBackIV, "field 'mBackIV' and method 'onClick'");
        target.mBackIV = Utils.castView(view, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
        view2131296626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mDelete, "field 'mDelete' and method 'onClick'");
        target.mDelete = Utils.castView(view, R.id.mDelete, "field 'mDelete'", ImageView.class);
        view2131296617 = view;
        // Each clickable view gets its own listener object, but all three call the same target
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mShare, "field 'mShare' and method 'onClick'");
        target.mShare = Utils.castView(view, R.id.mShare, "field 'mShare'", ImageView.class);
        view2131296639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.wvContent = null;
        target.rl_title = null;
        target.mTitleTV = null;
        target.mBackIV = null;
        target.mDelete = null;
        target.mShare = null;

        // Listeners are detached before each view field is nulled, since afterwards nothing here
        // can reach the view.
        view2131296626.setOnClickListener(null);
        view2131296626 = null;
        view2131296617.setOnClickListener(null);
        view2131296617 = null;
        view2131296639.setOnClickListener(null);
        view2131296639 = null;
    }
}
