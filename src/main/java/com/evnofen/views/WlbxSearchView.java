/*
 * A rounded grey search bar holding one single-line EditText. Both a text edit and the keyboard
 * search action call search(), which hands the trimmed text to the listener if one is set. Because
 * afterTextChanged runs on every change, the listener hears each keystroke, and pressing search
 * sends the latest value again.
 */
package com.evnofen.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索框：圆角灰底的单行输入框。输入内容变化或按下键盘“搜索”时，
 * 通过 OnSearchListener.OnSearch 回调当前文字（清空时回调 ""）。
 */
public class WlbxSearchView extends LinearLayout {

    public interface OnSearchListener {
        void OnSearch(String value);
    }

    /**
     * Created in init, which both constructors call, so it is not null after construction.
     */
    private EditText mEditText;
    /**
     * Null until setOnSearchListener is called, and searches before that are dropped.
     */
    private OnSearchListener mOnSearchListener;

    public WlbxSearchView(Context context) {
        super(context);
        init(context);
    }

    public WlbxSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(240, 240, 240));
        // Sizes are dp multiplied by density, so at density 3 the corners are 48 px and the side
        // padding is 30 px.
        bg.setCornerRadius(16 * density);
        setBackground(bg);
        int pad = (int) (10 * density);
        setPadding(pad, 0, pad, 0);

        mEditText = new EditText(context);
        // Removing the EditText's own background leaves only the rounded container's look.
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setHint("搜索");
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A width of 0 with weight 1 makes the field take all remaining horizontal space.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Closes the keyboard, then runs the same search() used for typing. The null
                    // check covers a missing service.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    search();
                    return true;
                }
                // Other actions return false, so the EditText keeps its default handling for them.
                return false;
            }
        });
    }

    private void search() {
        if (mOnSearchListener != null)
            mOnSearchListener.OnSearch(mEditText.getText().toString().trim());
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }
}
