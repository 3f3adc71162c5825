/*
 * Base for the app's fragments: it offers a debug switch, empty logging hooks, and a waiting
 * dialog whose show and dismiss are posted to the main looper.
 */
package com.evnofen.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evnofen.agent.DialogWaiting;

public abstract class BaseFragment extends Fragment {
    private DialogWaiting netWorkWaitingDialog;
    private boolean DEBUG = true;

    protected void setDebug(boolean enable) {
        this.DEBUG = enable;
    }

    // logging is disabled in this build
    protected void debugE(String... con) {
    }

    // logging is disabled in this build
    protected void debugI(String... con) {
    }

    /**
     * Reuses the dialog already held, if any, so repeated calls show the same instance; the show
     * is posted to the main thread, so this can be called from a network callback.
     */
    protected void showWaitingDialog() {
        if (netWorkWaitingDialog == null) {
            netWorkWaitingDialog = new DialogWaiting(getActivity());
        } else {
            debugE("netWorkWaitingDialog正在显示");
        }
        // Copied into a final local so the posted task shows this instance even if
        // dismissWaitingDialog clears the field first.
        final DialogWaiting dialog = netWorkWaitingDialog;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    protected void dismissWaitingDialog() {
        if (netWorkWaitingDialog != null) {
            final DialogWaiting dialog = netWorkWaitingDialog;
            // Cleared before posting, so the next show builds a new dialog.
            netWorkWaitingDialog = null;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        } else {
            debugE("netWorkWaitingDialog不曾显示");
        }
    }
}
