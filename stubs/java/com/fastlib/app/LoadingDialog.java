// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** A progress spinner with an optional hint, as a DialogFragment. */
public class LoadingDialog extends DialogFragment {
    private static final String TAG = "LoadingDialog";
    private String mHint;
    private TextView mHintView;

    public static void show(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.isStateSaved() || fm.findFragmentByTag(TAG) != null) return;
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(false);
        dialog.showNow(fm, TAG);
    }

    public static void dismiss(AppCompatActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (f instanceof DialogFragment) ((DialogFragment) f).dismissAllowingStateLoss();
    }

    public static void dismissNow(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(TAG);
        if (!(f instanceof DialogFragment)) return;
        ((DialogFragment) f).dismissAllowingStateLoss();
        if (!fm.isStateSaved()) fm.executePendingTransactions();
    }

    public void setHint(String hint) {
        mHint = hint;
        if (mHintView != null) {
            mHintView.setText(hint);
            mHintView.setVisibility(hint == null || hint.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(inflater.getContext()));
        mHintView = new TextView(inflater.getContext());
        mHintView.setPadding(0, pad / 2, 0, 0);
        root.addView(mHintView);
        setHint(mHint);
        return root;
    }

    @Override
    public void onDestroyView() {
        mHintView = null;
        super.onDestroyView();
    }
}
