/*
 * Connects SettingActivity's bound fields and its onClick handler to the inflated view tree. The
 * constructor looks up each id in source, casts it to the field's type and assigns it, and gives
 * each clickable view a DebouncingOnClickListener that forwards to target.onClick. Clickable views
 * are also kept in private fields so that unbind can detach their listeners. unbind must run at
 * most once; it nulls the activity's fields and these references.
 */
package com.evnofen.agent.ui.activity;

import com.evnofen.agent.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * The clickable views are held here only so that unbind can remove the listeners set on them,
   * because the activity's own fields are nulled first.
   */
  private View viewSwitchAccount;

  private View viewQuitLogin;

  private View viewAccountWriteOff;

  private View viewCheckNewVersion;

  private View viewSingleDeviceLogin;

  private View viewFingerPsw;

  private View viewAccountPsw;

  private View viewMobile;

  private View viewDeviceManage;

  private View viewBack;

  /**
   * findRequiredView throws when an id is missing from source, and castView throws when the view
   * is not the expected class; the quoted description names the field and method in that error.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_switch_account, "field 'btnSwitchAccount' and method 'onClick'");
    target.btnSwitchAccount = Utils.castView(view, R.id.btn_switch_account, "field 'btnSwitchAccount'", Button.class);
    viewSwitchAccount = view;
    // The debouncing listener ignores a click that arrives before the previous click's posted
    // reset runs, so quick repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quit_login, "field 'btnQuitLogin' and method 'onClick'");
    target.btnQuitLogin = Utils.castView(view, R.id.btn_quit_login, "field 'btnQuitLogin'", Button.class);
    viewQuitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_write_off, "field 'rlAccountWriteOff' and method 'onClick'");
    target.rlAccountWriteOff = Utils.castView(view, R.id.rl_account_write_off, "field 'rlAccountWriteOff'", RelativeLayout.class);
    viewAccountWriteOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_new_version, "field 'rlCheckNewVersion' and method 'onClick'");
    target.rlCheckNewVersion = Utils.castView(view, R.id.rl_check_new_version, "field 'rlCheckNewVersion'", RelativeLayout.class);
    viewCheckNewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_single_device_login, "field 'rlSingleDeviceLogin' and method 'onClick'");
    target.rlSingleDeviceLogin = Utils.castView(view, R.id.rl_single_device_login, "field 'rlSingleDeviceLogin'", RelativeLayout.class);
    viewSingleDeviceLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finger_psw, "field 'rlFingerPsw' and method 'onClick'");
    target.rlFingerPsw = Utils.castView(view, R.id.rl_finger_psw, "field 'rlFingerPsw'", RelativeLayout.class);
    viewFingerPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_psw, "field 'rlAccountPsw' and method 'onClick'");
    target.rlAccountPsw = Utils.castView(view, R.id.rl_account_psw, "field 'rlAccountPsw'", RelativeLayout.class);
    viewAccountPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mobile, "field 'rlMobile' and method 'onClick'");
    target.rlMobile = Utils.castView(view, R.id.rl_mobile, "field 'rlMobile'", RelativeLayout.class);
    viewMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_manage, "field 'rlDeviceManage' and method 'onClick'");
    target.rlDeviceManage = Utils.castView(view, R.id.rl_device_manage, "field 'rlDeviceManage'", RelativeLayout.class);
    viewDeviceManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that are only displayed are found and cast in a single call and get no listener.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTitleTV'", TextView.class);
    // The back icon is both a field and a click source, so it uses the same two-step lookup as the
    // rows.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIV' and method 'onClick'");
    target.mBackIV = Utils.castView(view, R.id.iv_back, "field 'mBackIV'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneTV'", TextView.class);
    target.tvVersionDesc = Utils.findRequiredViewAsType(source, R.id.tv_version_desc, "field 'tvVersionDesc'", TextView.class);
  }

  /**
   * Clears in a fixed order: the target check, then the activity's fields, then the listeners, so
   * no later click can reach an unbound activity.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws instead of touching views whose
    // references were already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSwitchAccount = null;
    target.btnQuitLogin = null;
    target.rlAccountWriteOff = null;
    target.rlCheckNewVersion = null;
    target.rlSingleDeviceLogin = null;
    target.rlFingerPsw = null;
    target.rlAccountPsw = null;
    target.rlMobile = null;
    target.rlDeviceManage = null;
    target.mTitleTV = null;
    target.mBackIV = null;
    target.mPhoneTV = null;
    target.tvVersionDesc = null;

    // Listeners are removed through the held views, since the matching activity fields were nulled
    // above.
    viewSwitchAccount.setOnClickListener(null);
    viewSwitchAccount = null;
    viewQuitLogin.setOnClickListener(null);
    viewQuitLogin = null;
    viewAccountWriteOff.setOnClickListener(null);
    viewAccountWriteOff = null;
    viewCheckNewVersion.setOnClickListener(null);
    viewCheckNewVersion = null;
    viewSingleDeviceLogin.setOnClickListener(null);
    viewSingleDeviceLogin = null;
    viewFingerPsw.setOnClickListener(null);
    viewFingerPsw = null;
    viewAccountPsw.setOnClickListener(null);
    viewAccountPsw = null;
    viewMobile.setOnClickListener(null);
    viewMobile = null;
    viewDeviceManage.setOnClickListener(null);
    viewDeviceManage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
