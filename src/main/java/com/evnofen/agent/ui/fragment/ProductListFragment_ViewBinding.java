/*
 * Butter Knife view binding for ProductListFragment: the constructor finds the required
 * RecyclerView and SwipeRefreshLayout by id in the inflated view, casts them and writes them into
 * the fragment's fields.
 */
package com.evnofen.agent.ui.fragment;

import com.evnofen.agent.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);

  }

  @Override
  public void unbind() {
    ProductListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.rv = null;
    target.swipeLayout = null;

  }
}
