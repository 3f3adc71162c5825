/*
 * Shows a one-second fade-in splash, then either opens MainActivity directly or shows a
 * full-screen consent popup. initListener starts the fade, its end callback calls checkFirstOpen,
 * and that reads a cached flag that only the popup's agree button writes. The popup opens web
 * pages for privacy and login, calls AppManager.exitApp on disagree, and on agree stores the flag,
 * opens MainActivity, finishes and calls JCollectionAuth.setAuth(context, true). onDestroy
 * dismisses a popup that is still showing.
 */
package com.evnofen.agent.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;

import util.AppManager;
import util.CacheUtils;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.mRelativeLayout)
    RelativeLayout mRelativeLayout;
    /**
     * Held so the agree and disagree handlers and onDestroy can dismiss the same popup; null until
     * showGuidePopup first runs.
     */
    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 是否首次打开
     */
    private void checkFirstOpen() {
        // Only the agree button stores true under this key, so true means the terms were accepted
        // on an earlier launch; any other result shows the popup again.
        boolean first_open = CacheUtils.getBoolean("USER_INFO", "FIRST_OPEN");
        if (!first_open) {//首次打开，显示弹框
            showGuidePopup();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }

    /**
     * 显示弹框
     */
    private void showGuidePopup() {
        // Works as a toggle: a call while the popup is up dismisses it instead of stacking a
        // second one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View container = inflater.inflate(R.layout.popup_first_open, null);
            TextView tvPrivacy = container.findViewById(R.id.tv_privacy);
            TextView tvLogin = container.findViewById(R.id.tv_login);
            TextView tvDisagree = container.findViewById(R.id.tv_disagree);
            TextView tvAgree = container.findViewById(R.id.tv_agree);
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPrivacyPage();
                }
            });
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLoginPage();
                }
            });
            tvDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    AppManager.getInstance().exitApp();
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Storing true here is what makes checkFirstOpen skip the popup on later
                    // launches.
                    CacheUtils.putBoolean("USER_INFO", "FIRST_OPEN", true);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    //同意极光采集
                    JCollectionAuth.setAuth(context, true);

                }
            });
            // MATCH_PARENT in both directions makes the popup cover the whole splash screen.
            popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * The login and privacy pages load in WebActivity, which gets the address from the purl extra;
     * the popup is not dismissed and stays under the opened page.
     */
    private void openLoginPage() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("purl", "https://m.agent.example/#/loginRegister");
        startActivity(intent);
    }

    private void openPrivacyPage() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("purl", "https://m.agent.example/#/loginPrivacy");
        startActivity(intent);
    }

    /**
     * 启动动画
     */
    @Override
    public void initListener() {
        // Fades the root layout from 10% to full opacity over 1000 ms; navigation waits for this
        // fade to end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        mRelativeLayout.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The only call of checkFirstOpen, so the flag is checked once the fade completes.
                checkFirstOpen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the popup window from outliving its activity,
        // for example when the activity is destroyed while the popup is up.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
