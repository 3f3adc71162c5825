/*
 * Connects MainActivity's six view fields to views in the inflated layout by id, checking each one
 * against the field's type. unbind then clears them. A binding can be released only once, because
 * the stored target is nulled on the first unbind.
 */
package com.evnofen.agent.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.evnofen.agent.R;
import com.evnofen.agent.view.NoScrollViewPager;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The required lookup throws when the id is missing or the view has another type, instead of
    // leaving the field null.
    target.mMainVP = Utils.findRequiredViewAsType(source, R.id.mainVP, "field 'mMainVP'", NoScrollViewPager.class);
    target.mMainRG = Utils.findRequiredViewAsType(source, R.id.mainRG, "field 'mMainRG'", RadioGroup.class);
    target.mRBMine = Utils.findRequiredViewAsType(source, R.id.rbMine, "field 'mRBMine'", RadioButton.class);
    target.mRBHome = Utils.findRequiredViewAsType(source, R.id.rbHome, "field 'mRBHome'", RadioButton.class);
    target.mRBProduct = Utils.findRequiredViewAsType(source, R.id.rbProduct, "field 'mRBProduct'", RadioButton.class);
    target.mRBReplay = Utils.findRequiredViewAsType(source, R.id.rbReplay, "field 'mRBReplay'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainVP = null;
    target.mMainRG = null;
    target.mRBMine = null;
    target.mRBHome = null;
    target.mRBProduct = null;
    target.mRBReplay = null;
  }
}
