/*
 * Shows a password-entry dialog whose layout holds a row of containers, each wrapping a
 * PasswordCheckbox that fills in as characters are typed. A text watcher moves mPassIndex one step
 * per edit, checking the next box on growth and unchecking the released box on shrink. The title
 * and message come from the fragment arguments. Commit hands the raw text to the listener without
 * dismissing, while cancel dismisses. clearPass resets the indicators from outside.
 */
package com.evnofen.restructure.me.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evnofen.agent.R;
import com.evnofen.restructure.commom.widget.PasswordCheckbox;

/**
 * 特殊密码输入弹窗，内置密码显示器
 */
public class SpecialPasswordDialog extends DialogFragment {
    /**
     * Argument bundle keys read in onCreateDialog, so a bundle containing them must be set with
     * setArguments before the dialog is shown.
     */
    public static final String ARG_TITLE="title";
    public static final String ARG_MESSAGE="content";
    private TextView mTitle;
    private TextView mMessage;
    private EditText mEditText;
    private OnClickListener mListener;
    private ViewGroup mCheckboxGroup;

    /**
     * Index of the last checked box. It ranges from -1 (none checked) to the box count minus 1.
     */
    private int mPassIndex=-1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_special_pass, null);
        mEditText = rootView.findViewById(R.id.password);
        mTitle = rootView.findViewById(com.gxz.R.id.title);
        mMessage = rootView.findViewById(com.fastlib.R.id.message);
        mCheckboxGroup = (ViewGroup) rootView.findViewById(R.id.checkboxGroup);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView commit = (TextView) rootView.findViewById(R.id.commit);

        // getArguments is dereferenced directly, so showing without arguments throws a
        // NullPointerException here.
        mTitle.setText(getArguments().getString(ARG_TITLE));
        mMessage.setText(getArguments().getString(ARG_MESSAGE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full text is passed even if it is shorter than the box count. The dialog
                // stays open unless the listener dismisses it.
                if(mListener!=null)mListener.onClick(mEditText.getText().toString());
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each edit moves the index by exactly one box, however many characters were
                // inserted or removed.
                if (count > 0) {//长度增长
                    mPassIndex++;
                    // With 6 boxes, typing a 7th character makes the index 6, which is clamped
                    // back to 5, and no box changes.
                    if (mPassIndex >= mCheckboxGroup.getChildCount()) {//刚好输入完毕
                        mPassIndex = mCheckboxGroup.getChildCount() - 1;
                        return;
                    } else {
                        // Every child of the group must be a ViewGroup whose first child is a
                        // PasswordCheckbox, otherwise these casts fail.
                        PasswordCheckbox checkbox = (PasswordCheckbox) ((ViewGroup) (mCheckboxGroup.getChildAt(mPassIndex))).getChildAt(0);
                        checkbox.setChecked(true);
                    }
                } else {//长度减少
                    mPassIndex--;
                    if (mPassIndex < 0) {
                        mPassIndex = -1;
                    }
                    // Unchecks the box just released. For example, index 2 drops to 1 and box 2 is
                    // unchecked. From -1 the index clamps back to -1, and box 0 is unchecked
                    // again.
                    PasswordCheckbox checkbox = (PasswordCheckbox) ((ViewGroup) (mCheckboxGroup.getChildAt(mPassIndex + 1))).getChildAt(0);
                    checkbox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        AlertDialog dialog=new AlertDialog.Builder(getContext())
                .setView(rootView)
                .create();
        return dialog;
    }

    public void show(FragmentManager manager, OnClickListener listener) {
        mListener = listener;
        show(manager, "specialDialog");
    }

    /**
     * Replaces the commit callback without re-showing the dialog.
     */
    public void setListener(OnClickListener onClickListener){
        mListener=onClickListener;
    }

    /**
     * These getters return null until onCreateDialog has run.
     */
    public TextView getTitle() {
        return mTitle;
    }

    public TextView getMessage(){
        return mMessage;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Resets only the index and the box states. The EditText content is left unchanged.
     */
    public void clearPass(){
        mPassIndex=-1;
        for(int i=0;i<mCheckboxGroup.getChildCount();i++){
            PasswordCheckbox checkbox = (PasswordCheckbox) ((ViewGroup) (mCheckboxGroup.getChildAt(i))).getChildAt(0);
            checkbox.setChecked(false);
        }
    }

    /**
     * Receives the entered text when commit is pressed.
     */
    public interface OnClickListener{
        void onClick(String content);
    }
}
