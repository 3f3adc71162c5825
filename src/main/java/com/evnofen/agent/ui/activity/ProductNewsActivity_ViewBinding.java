/*
 * Connects ProductNewsActivity's list, refresh layout, title and back icon to views in the
 * inflated layout. Back-icon clicks go through a debouncing listener to onClick. Each
 * required-view lookup throws, naming the described field, if the view is missing or of the wrong
 * type.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnofen.agent.R;

public class ProductNewsActivity_ViewBinding implements Unbinder {
  private ProductNewsActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener.
   */
  private View backClickView;

  public ProductNewsActivity_ViewBinding(final ProductNewsActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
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
  }

  @Override
  public void unbind() {
    ProductNewsActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeLayout = null;
    target.mTitleTV = null;
    target.mBackIV = null;

    // Removing the listener stops later back-icon clicks from reaching the old activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
