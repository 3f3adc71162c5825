/*
 * Draws a Volley NetworkImageView clipped to the largest circle centred in the view. Each onDraw
 * rebuilds one reused path and runs the parent drawing inside that clip.
 */
package com.evnofen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片（Volley NetworkImageView），图片裁成以 view 中心为圆心的圆
 */
public class CircleNetworkImage extends NetworkImageView {
    /**
     * Reused by every draw so onDraw allocates nothing. It is reset first because the view size
     * may have changed.
     */
    private final Path mClipPath = new Path();

    public CircleNetworkImage(Context context) {
        super(context);
    }

    public CircleNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleNetworkImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // The radius is half the shorter side, so a 200 by 100 view gets a circle of radius 50
        // centred at (100, 50), and the longer side is trimmed.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring removes the clip, so drawing done on this canvas after onDraw is not cut to
        // the circle.
        canvas.restore();
    }
}
