// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page, the current one highlighted. */
public class Indicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setItemCount(int count) {
        mCount = count;
        if (mCurrent >= count) mCurrent = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        mCurrent = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mCount * mRadius * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = mRadius * 4;
        float x = (getWidth() - mCount * step) / 2f + step / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++, x += step) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
        }
    }
}
