// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A message dialog (OK and optional cancel) or a list dialog, built from code. */
public class FastDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_HAS_CANCEL = "hasCancel";
    private static final String ARG_TITLE = "title";
    private static final String ARG_OK = "ok";
    private static final String ARG_CANCEL = "cancel";

    private DialogInterface.OnClickListener mListener;
    private DialogInterface.OnClickListener mCancelListener;

    public static FastDialog showMessageDialog(String message, boolean hasCancel) {
        FastDialog dialog = new FastDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_HAS_CANCEL, hasCancel);
        dialog.setArguments(args);
        return dialog;
    }

    public static FastDialog showListDialog(String[] items) {
        FastDialog dialog = new FastDialog();
        Bundle args = new Bundle();
        args.putStringArray(ARG_ITEMS, items);
        dialog.setArguments(args);
        return dialog;
    }

    public FastDialog setTitle(String title) {
        requireArguments().putString(ARG_TITLE, title);
        return this;
    }

    public FastDialog setButtonTitle(String ok, String cancel) {
        requireArguments().putString(ARG_OK, ok);
        requireArguments().putString(ARG_CANCEL, cancel);
        return this;
    }

    /** @param listener called with the OK button or with the chosen item's index */
    public void show(FragmentManager fm, DialogInterface.OnClickListener listener) {
        show(fm, listener, null);
    }

    public void show(FragmentManager fm, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        mListener = listener;
        mCancelListener = cancelListener;
        show(fm, "FastDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (args.getString(ARG_TITLE) != null) builder.setTitle(args.getString(ARG_TITLE));
        String[] items = args.getStringArray(ARG_ITEMS);
        if (items != null) {
            builder.setItems(items, mListener);
        } else {
            builder.setMessage(args.getString(ARG_MESSAGE));
            builder.setPositiveButton(args.getString(ARG_OK, "确定"), mListener);
            if (args.getBoolean(ARG_HAS_CANCEL))
                builder.setNegativeButton(args.getString(ARG_CANCEL, "取消"), mCancelListener);
        }
        return builder.create();
    }
}
