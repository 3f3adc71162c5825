/*
 * Connects PersonalActivity's annotated fields and its click handler to views in the inflated
 * layout, and undoes the connection on unbind. The constructor looks up each required view and
 * throws, naming the described field, if the view is missing or of the wrong type. Clicks on the
 * back icon and the avatar go through debouncing listeners to PersonalActivity.onClick, which
 * tells the two apart by view id.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnofen.agent.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View backClickView;

  private View headerClickView;

  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBackIV, "field 'mBackIV' and method 'onClick'");
    target.mBackIV = Utils.castView(view, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rivHeader, "field 'rivHeader' and method 'onClick'");
    target.rivHeader = Utils.castView(view, R.id.rivHeader, "field 'rivHeader'", RoundedImageView.class);
    headerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWorkNo = Utils.findRequiredViewAsType(source, R.id.tvWorkNo, "field 'tvWorkNo'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mBackIV = null;
    target.rivHeader = null;
    target.tvWorkNo = null;
    target.tvUserName = null;

    // Fields are cleared first, then the listeners, so no remaining click can reach the old
    // activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    headerClickView.setOnClickListener(null);
    headerClickView = null;
  }
}
