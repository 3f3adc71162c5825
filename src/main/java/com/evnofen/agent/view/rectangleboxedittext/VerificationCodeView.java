/*
 * Shows a four-digit code as a row of bordered boxes, while a transparent EditText laid over the
 * same 48dp strip takes the real input. Each text change copies one character into each box and
 * blanks the rest, so the boxes always mirror the field's text. Callers read the code with
 * getInputContent or reach the field through getEditText.
 */
package com.evnofen.agent.view.rectangleboxedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排 4 个方格显示已输入的数字，下面压着一个透明的输入框（getEditText）收数字，
 * getInputContent 为已输入的内容。
 */
public class VerificationCodeView extends FrameLayout {
    /**
     * Drives both the number of boxes and the input length filter, so the two stay equal.
     */
    private static final int LENGTH = 4;
    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp converted by truncation: at density 2.75 a box is (int)(48 × 2.75) = 132px
        // and the stroke (int)2.75 = 2px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) dp, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(4 * dp);
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp));
            lp.setMargins((int) (6 * dp), 0, (int) (6 * dp), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at LENGTH characters, which keeps every charAt in onTextChanged
        // within the box count.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background hide the real field, so only the boxes show digits.
        editText.setTextColor(Color.TRANSPARENT);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        // Added after the row, the EditText is drawn on top and receives the touches.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (int i = 0; i < LENGTH; i++) {
                    // Text "37" puts 3 and 7 in the first two boxes and clears the last two;
                    // deleting a digit blanks its box the same way.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns whatever has been typed so far, which may be shorter than four digits.
     */
    public String getInputContent() {
        return editText.getText().toString();
    }
}
