package com.evnofen.agent.ui.fragment.tab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.evnofen.agent.view.bridge.BridgeWebView;

import butterknife.internal.Utils;

public class ReplayFragment_ViewBinding implements Unbinder {
  private ReplayFragment target;

  public ReplayFragment_ViewBinding(ReplayFragment target, View source) {
    this.target = target;

    target.wvContent = Utils.findRequiredViewAsType(source, 2131297300, "field 'wvContent'", BridgeWebView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, 2131296535, "field 'mLayout'", FrameLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, 2131296943, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReplayFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wvContent = null;
    target.mLayout = null;
    target.rlLayout = null;
  }
}
