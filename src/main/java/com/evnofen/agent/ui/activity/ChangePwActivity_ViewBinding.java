/*
 * Connects ChangePwActivity's title, back button, submit button, both password fields, the
 * visibility toggle row and its icon to the views under a given root. The back button, submit
 * button and toggle row each get a debouncing click listener that forwards to the activity's
 * onClick, which tells them apart by id. unbind clears every bound field and detaches the three
 * listeners; it may run only once, since a second call finds target null and throws.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePwActivity_ViewBinding implements Unbinder {
    private ChangePwActivity target;

    private View backView;

    private View submitView;

    /**
     * Each clickable view is kept so unbind can detach its listener; views without a click handler
     * need no such field.
     */
    private View checkView;

    public ChangePwActivity_ViewBinding(final ChangePwActivity target, View source) {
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
        // The description names the field and method and is used in the error raised when the id
        // is absent from the layout.
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
        target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", EditText.class);
        target.et_repw = Utils.findRequiredViewAsType(source, R.id.et_repw, "field 'et_repw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_check, "field 'll_check' and method 'onClick'");
        target.ll_check = Utils.castView(view, R.id.ll_check, "field 'll_check'", LinearLayout.class);
        checkView = view;
        // Taps anywhere on the row, not just on the icon, toggle password visibility.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChangePwActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTV = null;
        target.mBackIV = null;
        target.btSubmit = null;
        target.et_pw = null;
        target.et_repw = null;
        target.ll_check = null;
        target.iv_check = null;

        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        checkView.setOnClickListener(null);
        checkView = null;
    }
}
