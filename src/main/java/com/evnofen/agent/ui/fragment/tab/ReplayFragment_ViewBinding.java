/*
 * Binds ReplayFragment's WebView, full-screen video container and root layout from the source view
 * into its fields, and clears them in unbind, which throws if called a second time.
 */
package com.evnofen.agent.ui.fragment.tab;

import com.evnofen.agent.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.evnofen.agent.view.bridge.BridgeWebView;

import butterknife.internal.Utils;

public class ReplayFragment_ViewBinding implements Unbinder {
  private ReplayFragment target;

  /**
   * Each lookup throws if its id is absent from source or has another type.
   */
  public ReplayFragment_ViewBinding(ReplayFragment target, View source) {
    this.target = target;

    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", BridgeWebView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mLayout'", FrameLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReplayFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before its fields, so a repeated unbind fails at the guard above.
    this.target = null;

    target.wvContent = null;
    target.mLayout = null;
    target.rlLayout = null;
  }
}
