/*
 * Base for activities that sets up the window, layout, view binding and activity stack in a fixed
 * order during onCreate, then hands control to the subclass's initView and initData. Each instance
 * also listens for the app-local broadcast action "quit_single_sign_on" from creation to
 * destruction, and answers it with a dialog that has a single confirm button. One static
 * QuitListener is shared by every instance. It is set through setQuitCallback, run by whichever
 * dialog is confirmed first, and then cleared, so later confirmations only close their dialog.
 */
package com.evnofen.agent.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnofen.agent.R;
import com.evnofen.agent.global.App;

import contract.ViewSetup;

import dialog.MessageDialog;

import listener.QuitListener;

import util.ActivityStackManager;
import util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements ViewSetup {

    protected Context context;
    protected Activity activity;
    protected App app;
    protected ActivityStackManager manager;
    protected LayoutInflater inflater;
    private Unbinder unbinder;

    /**
     * Static, so one callback serves all open activities and outlives any single activity until it
     * is run or cleared.
     */
    private static QuitListener quitCallback;
    // 收到单点登录退出广播时弹出重新登录提示
    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Built on the activity rather than on the receiver's context argument, because a
            // dialog window needs an activity context.
            final MessageDialog dialog = new MessageDialog(BaseActivity.this);
            dialog.getHeaderView().setVisibility(View.GONE);
            dialog.getMessageView().setText(R.string.single_sign_on_tip);
            dialog.getCancelButton().setVisibility(View.GONE);
            dialog.getConfirmButton().setText(R.string.login_again);
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // The null check plus the reset mean only the first confirmed dialog runs the
                    // callback. With several activities alive, each shows its own dialog, but
                    // later confirms just close theirs.
                    if (quitCallback != null) {
                        quitCallback.onQuit(BaseActivity.this, 0);
                        quitCallback = null;
                    }

                }
            });
            dialog.show();
        }
    };

    public static void setQuitCallback(QuitListener callback) {
        quitCallback = callback;
    }

    private void registerQuitReceiver() {
        // Registered on the application context's LocalBroadcastManager, so only broadcasts sent
        // in-process through that same manager arrive.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(quitReceiver, new IntentFilter("quit_single_sign_on"));
    }
    public static void clearQuitCallback(){
        quitCallback=null;
    }
    private void unregisterQuitReceiver() {
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(quitReceiver);
    }

    protected abstract int getLayoutId();

    /**
     * 重写此方法实现自定义的标题栏构建
     */
    protected void initWindow() {
        // Must run before setContentView, because requestWindowFeature throws once content has
        // been added.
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
        // Added before any other setup and removed in onDestroy, so the stack holds this activity
        // for its whole lifetime.
        manager.addActivity(this);

        initWindow();
        setContentView(getLayoutId());
        StatusBarUtil.setStatusBar(getWindow());
        
        // Binds after setContentView so the annotated views can be found; initView and initData
        // then work on bound fields.
        unbinder = ButterKnife.bind(this);

        initView();
        initData();
        // The receiver goes live only after initView and initData have finished.
        registerQuitReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        manager.removeActivity(this);

        // Pairs with the registration in onCreate; without it the local manager would keep a
        // reference to this destroyed activity.
        unregisterQuitReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
