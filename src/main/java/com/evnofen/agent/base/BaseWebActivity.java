/*
 * Uses the same startup order as the other base activity, but styles the status bar through
 * StatusBarCompat and has no logout receiver. It adds one reusable loading dialog. showLoading
 * creates the dialog on first use and shows it, dismissLoading closes it on the UI thread and
 * drops the reference, and onDestroy dismisses any dialog still open.
 */
package com.evnofen.agent.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnofen.agent.global.App;

import contract.ViewSetup;

import statusbar.StatusBarCompat;

import util.ActivityStackManager;

import widget.LoadingDialog;

public abstract class BaseWebActivity extends AppCompatActivity implements ViewSetup {

    protected Context context;
    protected Activity activity;
    protected App app;
    protected ActivityStackManager manager;
    protected LayoutInflater inflater;
    private Unbinder unbinder;

    private LoadingDialog loadingDialog;
    private boolean loadingEnabled=true;

    protected abstract int getLayoutId();

    /**
     * 重写此方法实现自定义的标题栏构建
     */
    protected void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        app = App.getInstance();
        inflater = LayoutInflater.from(this);
        manager = ActivityStackManager.getInstance();
        manager.addActivity(this);

        initWindow();
        setContentView(getLayoutId());
        StatusBarCompat.setTransparent(this);
        StatusBarCompat.setLightStatusBar(this);

        unbinder = ButterKnife.bind(this);

        initView();
        initData();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        manager.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected  void dismissLoading() {
        if(null!=loadingDialog) {
            // Posted to the UI thread so callers on background threads can use it. The field is
            // checked again inside because it may be cleared between posting and running.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }else{
            showMessage("netWorkWaitingDialog不曾显示");
        }
    }


    /**
     * Empty by default; subclasses may override it to show messages.
     */
    protected void showMessage(String... message) {
    }

    public void showDebugMessage(String... message) {
    }

    protected  void showLoading() {
        // Repeated calls reuse the existing dialog and call show again instead of creating a
        // second one.
        if (null==loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }else{
            showMessage("netWorkWaitingDialog正在显示");
        }
        loadingDialog.show();
    }

}
