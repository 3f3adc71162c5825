/*
 * Binds SplashActivity's root RelativeLayout from the inflated view and clears it on unbind.
 * findRequiredViewAsType fails at once if the id is missing or the view has another type, and a
 * second unbind throws IllegalStateException.
 */
package com.evnofen.agent.ui.activity;

import com.evnofen.agent.R;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.mRelativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRelativeLayout = null;
    }
}
