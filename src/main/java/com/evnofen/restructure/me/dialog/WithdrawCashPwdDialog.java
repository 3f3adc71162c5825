/*
 * Builds the password dialog from a custom layout and shows the withdraw amount. A hidden EditText
 * takes the input, and on each change the first N checkbox positions are ticked to mirror its
 * length. Commit is accepted only when the input length reaches the number of positions. The
 * caller must open the dialog through show(FragmentManager, OnClickListener). That stores the
 * listener, and onStart closes the dialog when no listener is present.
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

import com.fastlib.utils.N;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.widget.PasswordCheckbox;

/**
 * 提现密码输入弹窗：显示提现金额(参数 content)，密码位由 PasswordCheckbox 显示。
 * 输满全部密码位后点确定，弹窗关闭并把明文密码交给 OnClickListener。
 */
public class WithdrawCashPwdDialog extends DialogFragment {
    /**
     * Argument key for the amount text, read once when the dialog is built.
     */
    public static final String ARG_MONEY = "content";
    private EditText mEditText;
    /**
     * Holds one child per password position, and its child count sets the required password
     * length.
     */
    private ViewGroup mCheckboxGroup;
    /**
     * Set only through show(manager, listener), so it is lost when the system recreates the
     * fragment.
     */
    private OnClickListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdraw_cash_pwd, null);
        TextView money = (TextView) rootView.findViewById(R.id.tv_withdrawPwd_money);
        mEditText = (EditText) rootView.findViewById(R.id.et_withdrawPwd_password);
        mCheckboxGroup = (ViewGroup) rootView.findViewById(R.id.ll_withdrawPwd_checkboxGroup);
        TextView cancel = (TextView) rootView.findViewById(R.id.tv_withdrawPwd_cancel);
        TextView commit = (TextView) rootView.findViewById(R.id.tv_withdrawPwd_commit);

        // Without arguments the amount part stays empty, giving "提现金额 ¥".
        money.setText(String.format("提现金额 ¥%s", getArguments() != null ? getArguments().getString(ARG_MONEY) : ""));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = mEditText.getText().toString();
                // With 6 position views and the input "1234", the length 4 is less than 6, so the
                // user sees "请输入6位提现密码" and the dialog stays open.
                if (pwd.length() < mCheckboxGroup.getChildCount()) {
                    N.showShort(getContext(), "请输入" + mCheckboxGroup.getChildCount() + "位提现密码");
                    return;
                }
                // The dialog is dismissed before the listener runs, so the listener can start its
                // own UI without this dialog still on top.
                dismiss();
                if (mListener != null) mListener.onClick(pwd);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 前 s.length() 个密码位勾选，其余取消；每个子 View 是一个第一个孩子为 PasswordCheckbox 的 ViewGroup
                for (int i = 0; i < mCheckboxGroup.getChildCount(); i++) {
                    // This relies on the layout holding a PasswordCheckbox as the first child of
                    // each position container; any other structure fails this cast.
                    PasswordCheckbox checkbox = (PasswordCheckbox) ((ViewGroup) mCheckboxGroup.getChildAt(i)).getChildAt(0);
                    checkbox.setChecked(i < s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The layout root is inflated with a null parent and handed to the AlertDialog as its
        // content view.
        return new AlertDialog.Builder(getContext())
                .setTitle("请输入提现密码")
                .setView(rootView)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restored after recreation the listener is gone, so no password would reach anyone: close,
        // and the user taps withdraw again.
        if (mListener == null) dismissAllowingStateLoss();
    }

    /**
     * The listener is stored before show() so that it is already set when onStart checks it.
     */
    public void show(FragmentManager manager, OnClickListener listener) {
        mListener = listener;
        show(manager, "withdrawCashPwdDialog");
    }

    public interface OnClickListener {
        void onClick(String pwd);
    }
}
