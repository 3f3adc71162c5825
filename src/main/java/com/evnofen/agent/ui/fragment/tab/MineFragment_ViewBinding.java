/*
 * Wires MineFragment's views to its fields and routes their clicks, in the Butter Knife binding
 * style. The constructor looks up each view by id in source, stores it on the fragment, and, for
 * the clickable ones, attaches a debouncing listener that forwards the clicked view to
 * target.onClick. Every view that gets a listener is also kept in a field of this class, so
 * unbind() can detach it later. unbind() is meant to run once, after which the fragment holds no
 * view references.
 */
package com.evnofen.agent.ui.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 我的 MineFragment_ViewBinding
 *
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value is what marks this binding as
   * already released.
   */
  private MineFragment target;

  /**
   * This and the following *View fields hold only views that received a click listener, so
   * unbind() can remove the listener without going through the fragment's fields.
   */
  private View ivSettingView;

  private View ivHeaderView;

  private View ivMessageView;

  private View llMyOrderView;

  private View llMyClaimView;

  private View llCustomerView;

  private View rlHelpCenterView;

  private View llCountView;

  private View rlContactUsView;

  private View rlIntroView;

  /**
   * Precondition: source must contain every id looked up below; findRequiredView throws when one
   * is missing and uses the description string in the message.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views follow one pattern: find the view, cast it into the fragment field, remember
    // it here, then attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    // Every listener forwards to the same target.onClick, so that method must tell the views apart
    // by id; the debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onClick'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five are bound as fields only and get no click handling, so no *View field is kept for
    // them and unbind() only nulls them.
    target.llPersonal = Utils.findRequiredViewAsType(source, R.id.ll_personal, "field 'llPersonal'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    target.tvTotalAnnualPrem = Utils.findRequiredViewAsType(source, R.id.tv_total_annual_prem, "field 'tvTotalAnnualPrem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_order, "field 'llMyOrder' and method 'onClick'");
    target.llMyOrder = Utils.castView(view, R.id.ll_my_order, "field 'llMyOrder'", LinearLayout.class);
    llMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_claim, "field 'llMyClaim' and method 'onClick'");
    target.llMyClaim = Utils.castView(view, R.id.ll_my_claim, "field 'llMyClaim'", LinearLayout.class);
    llMyClaimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer, "field 'llCustomer' and method 'onClick'");
    target.llCustomer = Utils.castView(view, R.id.ll_customer, "field 'llCustomer'", LinearLayout.class);
    llCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help_center, "field 'rlHelpCenter' and method 'onClick'");
    target.rlHelpCenter = Utils.castView(view, R.id.rl_help_center, "field 'rlHelpCenter'", RelativeLayout.class);
    rlHelpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_count, "field 'llCount' and method 'onClick'");
    target.llCount = Utils.castView(view, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    llCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact_us, "field 'rlContactUs' and method 'onClick'");
    target.rlContactUs = Utils.castView(view, R.id.rl_contact_us, "field 'rlContactUs'", RelativeLayout.class);
    rlContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMsgFlag = Utils.findRequiredViewAsType(source, R.id.tv_message_flag, "field 'tvMsgFlag'", TextView.class);
    // rl_intro is bound for its click alone; the fragment has no field for it, so rlIntroView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.rl_intro, "method 'onClick'");
    rlIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the view hierarchy be collected while the fragment object
    // lives on.
    target.ivSetting = null;
    target.ivHeader = null;
    target.ivMessage = null;
    target.llPersonal = null;
    target.tvUserName = null;
    target.tvIncome = null;
    target.tvTotalCount = null;
    target.tvTotalAnnualPrem = null;
    target.llMyOrder = null;
    target.llMyClaim = null;
    target.llCustomer = null;
    target.rlHelpCenter = null;
    target.llCount = null;
    target.rlContactUs = null;
    target.tvMsgFlag = null;

    // The anonymous listeners capture target, so detaching them breaks the link from each view
    // back to the fragment.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    llMyOrderView.setOnClickListener(null);
    llMyOrderView = null;
    llMyClaimView.setOnClickListener(null);
    llMyClaimView = null;
    llCustomerView.setOnClickListener(null);
    llCustomerView = null;
    rlHelpCenterView.setOnClickListener(null);
    rlHelpCenterView = null;
    llCountView.setOnClickListener(null);
    llCountView = null;
    rlContactUsView.setOnClickListener(null);
    rlContactUsView = null;
    rlIntroView.setOnClickListener(null);
    rlIntroView = null;
  }
}
