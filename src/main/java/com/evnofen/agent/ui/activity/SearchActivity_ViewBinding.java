/*
 * Connects SearchActivity's view fields to views found in a given root view, and sends clicks on
 * the back, search, clear-history and clear views to SearchActivity.onClick. The constructor looks
 * up each view by id and casts it to the field's type. For every clickable view it also keeps its
 * own reference, so unbind can detach the listener later. unbind works once: it nulls the
 * activity's fields, removes the listeners and drops its references.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View ivBackView;

  private View tvSearchView;

  private View ivClearHistoryView;

  private View ivClearView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and the method when there is one, in the error
    // raised when a view with that id is missing or has another type.
    target.mHistoryTFL = Utils.findRequiredViewAsType(source, R.id.mHistoryTFL, "field 'mHistoryTFL'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butterknife's debouncing listener drops a click that arrives before an earlier click has
    // finished being handled, then forwards the rest to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_history, "field 'ivClearHistory' and method 'onClick'");
    target.ivClearHistory = Utils.castView(view, R.id.iv_clear_history, "field 'ivClearHistory'", ImageView.class);
    ivClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search field only fills a field; its listeners are attached in initListener.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryTFL = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.ivClearHistory = null;
    target.etSearch = null;
    target.ivClear = null;

    // Removing each listener stops the views from keeping references to the activity through these
    // anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivClearHistoryView.setOnClickListener(null);
    ivClearHistoryView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
