/*
 * GridView that measures with AT_MOST and a very large height, so it takes its full content height
 * and can sit inside a scrolling parent.
 */
package com.evnofen.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决与ListView，解析冲突问题
 */
public class ScrollGridView extends GridView
{
	public ScrollGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ScrollGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollGridView(Context context)
	{
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Shifting by 2 keeps the size within MeasureSpec's 30-bit size field, because the mode
		// uses the top two bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
