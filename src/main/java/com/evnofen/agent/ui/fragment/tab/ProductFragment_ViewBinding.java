/*
 * Binds ProductFragment's views and click handling, in the form ButterKnife generates for a bound
 * fragment. The constructor looks up each required view in the source layout, casts it into the
 * matching field on the target, and wires five clickable views to the target's single onClick
 * method. It keeps its own reference to each of those five views so that unbind can later detach
 * their listeners. Construction must come first, and unbind may run only once afterwards.
 */
package com.evnofen.agent.ui.fragment.tab;

import com.evnofen.agent.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.zhy.view.flowlayout.TagFlowLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound; unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private ProductFragment target;

  private View view2131296616;

  private View view2131296387;

  private View view2131296382;

  private View view2131296940;

  private View view2131296684;

  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error message.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // A view that is both a field and a click target is looked up once, cast into the field,
    // stored for unbind, then given a listener; the description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_close_menu, "field 'ivCloseMenu' and method 'onClick'");
    target.ivCloseMenu = Utils.castView(view, R.id.iv_close_menu, "field 'ivCloseMenu'", ImageView.class);
    view2131296616 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes while an earlier debounced
    // click is still being handled. A fast double tap therefore reaches target.onClick once, and
    // the handler tells the views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlGoToSearch' and method 'onClick'");
    target.rlGoToSearch = Utils.castView(view, R.id.rl_search, "field 'rlGoToSearch'", RelativeLayout.class);
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tflInOnline = Utils.findRequiredViewAsType(source, R.id.tfl_in_online, "field 'tflInOnline'", TagFlowLayout.class);
    target.tflPartner = Utils.findRequiredViewAsType(source, R.id.tfl_partner, "field 'tflPartner'", TagFlowLayout.class);
    target.tflSubType = Utils.findRequiredViewAsType(source, R.id.tfl_sub_type, "field 'tflSubType'", TagFlowLayout.class);
    target.tflSuitableGroup = Utils.findRequiredViewAsType(source, R.id.tfl_suitable_group, "field 'tflSuitableGroup'", TagFlowLayout.class);
    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    // ll_filter has no field on the target, so its lookup is done only to attach the shared
    // onClick handler.
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClick'");
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // A second unbind, or an unbind after one that already cleared the target, fails here instead
    // of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields are nulled, so the guard above trips on any later
    // call.
    this.target = null;

    target.magicIndicator = null;
    target.mDrawerLayout = null;
    target.ivCloseMenu = null;
    target.btnReset = null;
    target.btnConfirm = null;
    target.rlGoToSearch = null;
    target.tflInOnline = null;
    target.tflPartner = null;
    target.tflSubType = null;
    target.tflSuitableGroup = null;
    target.tvKeyword = null;
    target.tvSign = null;
    target.ivFilter = null;

    // Each anonymous listener holds the fragment, so removing it stops the views from keeping the
    // fragment alive after unbind.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296940.setOnClickListener(null);
    view2131296940 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
  }
}
