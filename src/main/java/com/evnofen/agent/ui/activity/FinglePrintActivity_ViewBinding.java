/*
 * Links FinglePrintActivity's view fields to views found in a source view and routes clicks on the
 * back and switch icons to its onClick. The constructor fails through Utils if any of the three
 * views is missing. unbind clears the fields and listeners once, and a second call throws
 * IllegalStateException.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinglePrintActivity_ViewBinding implements Unbinder {
  private FinglePrintActivity target;

  private View backView;

  private View switchView;

  public FinglePrintActivity_ViewBinding(final FinglePrintActivity target, View source) {
    this.target = target;

    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTitleTV'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "field 'mBackIV' and method 'onClick'");
    target.mBackIV = Utils.castView(view, R.id.iv_back_toolbar, "field 'mBackIV'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.iv_setfinp, "field 'mSwIV' and method 'onClick'");
    target.mSwIV = Utils.castView(view1, R.id.iv_setfinp, "field 'mSwIV'", ImageView.class);
    this.switchView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FinglePrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitleTV = null;
    target.mBackIV = null;
    target.mSwIV = null;

    // Clearing the listeners stops the views from keeping the activity reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
