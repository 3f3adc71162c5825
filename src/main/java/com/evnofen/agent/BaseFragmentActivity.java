/*
 * Gives activities debug logging tagged with the subclass name, which setDebug can switch off, and
 * one shared waiting dialog. showWaitingDialog and dismissWaitingDialog both post to the main
 * looper, so netWorkWaitingDialog is touched only on the main thread and calls take effect in the
 * order they were posted. Dismissing sets the field to null, so the next show builds a new dialog.
 */
package com.evnofen.agent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the old-style activities: debug logging helpers and one network waiting dialog,
 * the activity twin of com.evnofen.fragment.BaseFragment.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    private DialogWaiting netWorkWaitingDialog;
    private boolean DEBUG = true;

    protected void setDebug(boolean enable) {
        this.DEBUG = enable;
    }

    protected void debugE(String... con) {
        if (DEBUG) {
            // The parts are joined with spaces and logged under the concrete class's simple name;
            // for example, debugE("a", "b") logs "a b".
            Log.e(getClass().getSimpleName(), TextUtils.join(" ", con));
        }
    }

    protected void debugI(String... con) {
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), TextUtils.join(" ", con));
        }
    }

    /**
     * Reuses an existing dialog. Creation and show() are posted to the main looper, so this may be
     * called from any thread.
     */
    protected void showWaitingDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (netWorkWaitingDialog == null) {
                    netWorkWaitingDialog = new DialogWaiting(BaseFragmentActivity.this);
                } else {
                    debugE("netWorkWaitingDialog正在显示");
                }
                final DialogWaiting dialog = netWorkWaitingDialog;
                // show is skipped while the activity is finishing, so no dialog window is opened
                // for an activity that is going away.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    protected void dismissWaitingDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (netWorkWaitingDialog != null) {
                    final DialogWaiting dialog = netWorkWaitingDialog;
                    // The field is cleared before the dismiss, so a later show creates a new
                    // dialog even if this one was never visible.
                    netWorkWaitingDialog = null;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    debugE("netWorkWaitingDialog不曾显示");
                }
            }
        });
    }
}
