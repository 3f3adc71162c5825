/*
 * Connects the login activity's view fields and its click handling to a layout view tree. The
 * constructor looks up each required view and assigns it to the target's field. For the seven
 * clickable views it also keeps a reference and installs a listener that forwards to
 * target.onClick. unbind reverses this: it nulls every field and detaches each stored listener,
 * and it may run only once.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnofen.agent.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings have already been cleared.
   */
  private LoginActivity target;

  /**
   * The seven view fields keep the clickable views so that unbind can remove their listeners after
   * the target's own fields are nulled.
   */
  private View view2131296533;

  private View view2131296534;

  private View view2131296375;

  private View view2131297171;

  private View view2131297173;

  private View view2131297172;

  private View view2131297166;

  /**
   * Every lookup uses the findRequired helpers, which throw if a view is missing or has the wrong
   * type. The description strings name the field, and the method when one is bound, for that error
   * message.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_pw = Utils.findRequiredViewAsType(source, R.id.ll_pw, "field 'll_pw'", LinearLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_phone_b = Utils.findRequiredViewAsType(source, R.id.tv_phone_b, "field 'tv_phone_b'", TextView.class);
    target.tv_pw = Utils.findRequiredViewAsType(source, R.id.tv_pw, "field 'tv_pw'", TextView.class);
    target.tv_pw_b = Utils.findRequiredViewAsType(source, R.id.tv_pw_b, "field 'tv_pw_b'", TextView.class);
    // For clickable views, the view is first found untyped, then cast into the field, stored, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.fl_phone, "field 'fl_phone' and method 'onClick'");
    target.fl_phone = Utils.castView(view, R.id.fl_phone, "field 'fl_phone'", FrameLayout.class);
    view2131296533 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, which
    // hands the clicked view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pw, "field 'fl_pw' and method 'onClick'");
    target.fl_pw = Utils.castView(view, R.id.fl_pw, "field 'fl_pw'", FrameLayout.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loginActivity_login, "field 'bt_loginActivity_login' and method 'onClick'");
    target.bt_loginActivity_login = Utils.castView(view, R.id.bt_loginActivity_login, "field 'bt_loginActivity_login'", Button.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_loginActivity_mobile = Utils.findRequiredViewAsType(source, R.id.et_loginActivity_mobile, "field 'et_loginActivity_mobile'", EditText.class);
    target.et_loginActivity_code = Utils.findRequiredViewAsType(source, R.id.et_loginActivity_code, "field 'et_loginActivity_code'", EditText.class);
    target.et_loginActivity_account = Utils.findRequiredViewAsType(source, R.id.et_loginActivity_account, "field 'et_loginActivity_account'", EditText.class);
    target.et_loginActivity_pw = Utils.findRequiredViewAsType(source, R.id.et_loginActivity_pw, "field 'et_loginActivity_pw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_loginActivity_getCode, "field 'tv_loginActivity_getCode' and method 'onClick'");
    target.tv_loginActivity_getCode = Utils.castView(view, R.id.tv_loginActivity_getCode, "field 'tv_loginActivity_getCode'", TextView.class);
    view2131297171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginActivity_protocol, "field 'tv_loginActivity_protocol' and method 'onClick'");
    target.tv_loginActivity_protocol = Utils.castView(view, R.id.tv_loginActivity_protocol, "field 'tv_loginActivity_protocol'", TextView.class);
    view2131297173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginActivity_policy, "field 'tv_loginActivity_policy' and method 'onClick'");
    target.tv_loginActivity_policy = Utils.castView(view, R.id.tv_loginActivity_policy, "field 'tv_loginActivity_policy'", TextView.class);
    view2131297172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement checkbox is only bound, without a listener. The activity reads its checked
    // state when the login button is clicked.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_join_wanli, "field 'tvJoinWanli' and method 'onClick'");
    target.tvJoinWanli = Utils.castView(view, R.id.tv_join_wanli, "field 'tvJoinWanli'", TextView.class);
    view2131297166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the bindings exactly once. A second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so a repeated call is caught even though the local copy is still
    // used below.
    this.target = null;

    target.ll_phone = null;
    target.ll_pw = null;
    target.tv_phone = null;
    target.tv_phone_b = null;
    target.tv_pw = null;
    target.tv_pw_b = null;
    target.fl_phone = null;
    target.fl_pw = null;
    target.bt_loginActivity_login = null;
    target.et_loginActivity_mobile = null;
    target.et_loginActivity_code = null;
    target.et_loginActivity_account = null;
    target.et_loginActivity_pw = null;
    target.tv_loginActivity_getCode = null;
    target.tv_loginActivity_protocol = null;
    target.tv_loginActivity_policy = null;
    target.cbAgree = null;
    target.tvJoinWanli = null;

    // Detaching each listener drops its reference to the activity. Each stored view is then set to
    // null.
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131297171.setOnClickListener(null);
    view2131297171 = null;
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
    view2131297166.setOnClickListener(null);
    view2131297166 = null;
  }
}
