/*
 * Wires ValidCodeActivity's views for ButterKnife: it assigns the title, back icon, code input,
 * resend text and timer text fields, and routes clicks on the back icon and resend text to the
 * activity's onClick, which switches on the view id. Each clickable view is also kept in a field
 * so unbind can remove its listener; unbind then nulls the bound fields and throws
 * IllegalStateException if called a second time.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;
import com.evnofen.agent.view.rectangleboxedittext.VerificationCodeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ValidCodeActivity_ViewBinding implements Unbinder {
    private ValidCodeActivity target;
    private View view2131296626;
    private View view2131297207;

    public ValidCodeActivity_ViewBinding(final ValidCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backIcon, "field 'mBackIV' and method 'onClick'");
        target.mBackIV = Utils.castView(view, R.id.backIcon, "field 'mBackIV'", ImageView.class);
        view2131296626 = view;
        // DebouncingOnClickListener drops repeat taps until the main thread re-enables clicking,
        // so a fast double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_rectangle = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'et_rectangle'", VerificationCodeView.class);
        // findRequiredView fails with a message naming both the field and the method if the layout
        // lacks this id.
        view = Utils.findRequiredView(source, R.id.tv_get_valid_code, "field 'mGetValidCodeTV' and method 'onClick'");
        target.mGetValidCodeTV = Utils.castView(view, R.id.tv_get_valid_code, "field 'mGetValidCodeTV'", TextView.class);
        view2131297207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ValidCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTV = null;
        target.mBackIV = null;
        target.et_rectangle = null;
        target.mGetValidCodeTV = null;
        target.tvTime = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        view2131296626.setOnClickListener(null);
        view2131296626 = null;
        view2131297207.setOnClickListener(null);
        view2131297207 = null;
    }
}
