/*
 * A TextView drawn on a black rectangle with a small downward-pointing triangle centred under it.
 * init adds 2dp of bottom padding, and onDraw keeps that same 2dp strip below the rectangle for
 * the triangle's tip.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fastlib.utils.DensityUtils;

public class TextViewWithTriangle extends TextView{
    private Paint mPaint;
    private Rect mRect;
    private Path mPath;

    public TextViewWithTriangle(Context context) {
        super(context);
        init();
    }

    public TextViewWithTriangle(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        mRect =new Rect();
        mPath=new Path();
        mPaint=new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // The extra 2dp keeps the text inside the rectangle, clear of the strip where the triangle
        // is drawn.
        setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom()+ DensityUtils.dp2px(getContext(),2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dp2=DensityUtils.dp2px(getContext(),2);
        mRect.set(0,0,getWidth(),getHeight()-dp2);
        canvas.drawRect(mRect,mPaint);//绘制小块矩形

        //绘制下面一个倒三角
        mPath.reset();
        // The triangle's base runs from 2/5 to 3/5 of the width, with its tip at the bottom
        // centre. With a width of 100, a height of 40 and dp2 equal to 4, the points are (40,36),
        // (50,40) and (60,36).
        mPath.moveTo(getWidth()*2/5,getHeight()-dp2);
        mPath.lineTo(getWidth()/2,getHeight());
        mPath.lineTo(getWidth()*3/5,getHeight()-dp2);
        mPath.close();
        canvas.drawPath(mPath,mPaint);

        // The text is drawn last so it sits on top of the rectangle.
        super.onDraw(canvas);
    }
}
