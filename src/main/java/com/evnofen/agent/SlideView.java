package com.evnofen.agent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnofen.restructure.commom.widget.SlideLayout;

/**
 * 可左滑删除的列表行：setContentView 给出行内容，右侧是 id 为 R.id.holder 的“删除”区域。
 * 滑动状态通过 OnSlideListener 通知（SLIDE_STATUS_ON = 2 为展开）。
 */
public class SlideView extends SlideLayout {

    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = SlideLayout.SLIDE_STATUS_OFF;
        int SLIDE_STATUS_START_SCROLL = SlideLayout.SLIDE_STATUS_START_SCROLL;
        int SLIDE_STATUS_ON = SlideLayout.SLIDE_STATUS_ON;

        void onSlide(View view, int status);
    }

    private FrameLayout mViewContent;
    private OnSlideListener mOnSlideListener;

    public SlideView(Context context) {
        super(context);
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mViewContent = new FrameLayout(context);
        addView(mViewContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout holder = new FrameLayout(context);
        holder.setId(R.id.holder);
        holder.setBackgroundColor(Color.rgb(235, 80, 70));
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        addView(holder, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        mViewContent.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mViewContent.addView(view, lp);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** 收起 */
    public void shrink() {
        if (isOpened() || getScrollX() != 0) {
            smoothOpen(false);
        }
    }

    @Override
    protected void onSlideStatusChanged(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }
}
