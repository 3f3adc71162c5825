/*
 * Draws a row of mPassCount square cells, each as tall as the width divided by the count, with a
 * filled dot in every cell whose flag is true. increase and decrease move the mIndex cursor to set
 * or clear one flag at a time, and clear resets both the flags and the cursor. setPassFlag writes
 * any flag directly without moving the cursor. Every change calls invalidate to redraw.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

public class PasswordBorder extends View{
    private int mPassCount=6;
    private Paint mFillPaint,mStrokePaint;
    private SparseBooleanArray mPassFlag;//显示密码位标志位
    private int mIndex=0;//下标

    public PasswordBorder(Context context) {
        super(context);
        init();
    }

    public PasswordBorder(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    private void init(){
        mPassFlag=new SparseBooleanArray();
        mFillPaint=new Paint();
        mStrokePaint=new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cell side comes from integer division. For example, a width of 600 gives sec 100, so
        // the outline is 599 by 100 pixels.
        int sec=canvas.getWidth()/mPassCount;

        //外框
        canvas.drawRect(0,0,canvas.getWidth()-1,sec,mStrokePaint);

        //格间线
        for(int i=1;i<mPassCount;i++){
            int posX=canvas.getWidth()*i/mPassCount;
            canvas.drawLine(posX,0,posX,sec,mFillPaint);
        }

        //黑点
        for(int i=1;i<mPassCount+1;i++){
            // Cell i-1 ends at posX, so its centre is posX-sec/2. With a width of 600 and i=1, the
            // dot is drawn at (50,50) with radius 8.
            int posX=canvas.getWidth()*i/mPassCount;
            if(mPassFlag.get(i-1)){
                canvas.drawCircle(posX-sec/2,sec/2,8,mFillPaint);
            }
        }
    }

    /**
     * 设置假密码点是否启用
     * password true显示
     * password false不显示
     * @param index
     * @param password
     */
    public void setPassFlag(int index,boolean password){
        // Only the flag changes here; mIndex keeps its place for later increase and decrease
        // calls.
        mPassFlag.put(index,password);
        invalidate();
    }

    /**
     * 使能增加的下一个显示点
     */
    public void increase(){
        // There is no upper limit. Past the last cell, mIndex keeps growing, but flags at index
        // mPassCount or higher are never drawn.
        mPassFlag.put(mIndex,true);
        mIndex++;
        invalidate();
    }

    /**
     * 退回一个显示点
     */
    public void decrease(){
        // At 0 there is no dot to take back, so the index stays at 0.
        if(mIndex>0){
            mPassFlag.put(--mIndex,false);
        }
        invalidate();
    }

    /**
     * 清空所有假密码点
     */
    public void clear(){
        mPassFlag.clear();
        mIndex=0;
        invalidate();
    }
}
