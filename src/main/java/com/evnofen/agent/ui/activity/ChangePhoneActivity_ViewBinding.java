/*
 * Connects ChangePhoneActivity's title, back button, submit button and phone field to the views
 * under a given root, routes both buttons' clicks to the activity's onClick, and releases
 * everything in unbind. The two button views are kept in fields so unbind can detach their
 * listeners. unbind throws if run a second time, because target is cleared on the first call.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    private View backView;

    private View submitView;

    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mBackIV, "field 'mBackIV' and method 'onClick'");
        target.mBackIV = Utils.castView(view, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
        target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
        submitView = view;
        // Submit clicks also pass through a debouncing listener, so rapid repeat taps are filtered
        // before requestValidCode starts a network call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    }

    @Override
    public void unbind() {
        ChangePhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTV = null;
        target.mBackIV = null;
        target.bt_submit = null;
        target.et_phone = null;

        // Listeners are removed so the views no longer call back into the released activity.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
