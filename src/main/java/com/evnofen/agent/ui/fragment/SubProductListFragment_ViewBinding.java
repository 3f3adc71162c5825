/*
 * Butter Knife view binding for SubProductListFragment: the constructor looks up the required
 * sub-type RecyclerView, SwipeRefreshLayout and product RecyclerView by id in the inflated view,
 * casts each and assigns it to the matching fragment field.
 */
package com.evnofen.agent.ui.fragment;

import com.evnofen.agent.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubProductListFragment_ViewBinding implements Unbinder {
  private SubProductListFragment target;

  public SubProductListFragment_ViewBinding(SubProductListFragment target, View source) {
    this.target = target;

    target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubProductListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The three view fields are set to null so the fragment no longer holds the views.
    target.rvType = null;
    target.swipeLayout = null;
    target.rv = null;
  }
}
