/*
 * Draws a vertical strip of 27 index labels and reports the label under the finger. onDraw splits
 * the padded height into equal cells, and onTouchEvent maps a touch to a cell with the same
 * division. The two share mChoose, which marks the highlighted label, and mTouching, which adds a
 * tinted background. setOnTouchingLetterChangedListener and setTextView are optional. Each is used
 * only if it has been set.
 */
package com.evnofen.agent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条：竖排画出 A-Z 和 #，手指按下或滑动时回调当前字母，
 * 并把字母显示在 setTextView 给的 TextView 上（松手后隐藏）。
 */
public class SideBar extends View {
    /**
     * The drawing and the touch mapping both divide the height by the length of this array, so
     * adding or removing a label changes every cell size.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no label is selected. It is reset to -1 whenever the touch ends.
     */
    private int mChoose = -1;
    private boolean mTouching;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The text size is 12sp and centred on each cell's x position, matching the getWidth() / 2
     * used in onDraw.
     */
    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width defaults to 24dp, and resolveSize still lets an exact or tighter parent spec
        // take over. The height follows the parent.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouching) {
            canvas.drawColor(Color.argb(0x22, 0, 0, 0));
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float singleHeight = height / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? Color.rgb(25, 122, 222) : Color.rgb(102, 102, 102));
            mPaint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // ascent is negative, so subtracting the average of ascent and descent moves the
            // baseline down and centres the glyph in its cell. For example, a 540px content height
            // gives cells of 20px, and the first label is centred at 10px below the top padding.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The touch is mapped to a cell by the same proportion used for drawing. With a height of
        // 540, y 55 gives 55 / 540 * 27 = 2.75, which truncates to 2, so "C". The int cast
        // truncates toward zero, so a touch just above the content maps to 0. With no height the
        // index is -1, which selects nothing.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getActionMasked()) {
            // Lifting or cancelling the touch clears the highlight and background and hides the
            // label view.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mChoose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The first down or move turns on the tinted background once, not on every event.
                if (!mTouching) {
                    mTouching = true;
                    invalidate();
                }
                // The listener fires only when the cell changes, so dragging within one label does
                // not repeat the callback. An index outside 0 to 26 leaves the selection as it
                // was.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the final up of the
        // gesture.
        return true;
    }
}
