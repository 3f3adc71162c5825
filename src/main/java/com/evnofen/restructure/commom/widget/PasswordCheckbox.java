/*
 * A square password cell drawn on a Canvas: a grey outline, plus a black centre dot while checked.
 * It sizes itself to 40dp unless the parent's measure spec decides otherwise. Checked state is
 * held in one field, and the Checkable methods redraw only when that field actually changes.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 密码输入框中的一格：画一个方框，选中（已输入一位）时在中间画实心圆点
 */
public class PasswordCheckbox extends View implements Checkable {
    private boolean mChecked;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordCheckbox(Context context) {
        super(context);
        init();
    }

    public PasswordCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.rgb(204, 204, 204));
        // The stroke is one density-independent pixel wide but never under 1px, so it stays
        // visible on low-density screens.
        mBorderPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 40dp, for example 120px at density 3. resolveSize takes an EXACTLY
        // spec as given and caps the default at an AT_MOST limit.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by half the stroke width, because a stroke is centred on its path
        // and would otherwise be clipped at the view edges.
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        if (mChecked) {
            // The dot's radius is one eighth of the shorter side, for example 15px in a 120px
            // cell.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 8f, mDotPaint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again skips invalidate, so repeated calls cause no redraw.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
