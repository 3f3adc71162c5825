/*
 * A FrameLayout that turns a vertical drag past the edge of its content into a refresh or a
 * load-more request. All of it hangs on one signed offset: the touch handlers change it,
 * applyOffset moves the two bars and the content by it, and animateTo eases it back. A small state
 * machine is also shared by the touch code, release, finish and updateTexts. A drag can only start
 * from INIT. release moves the layout to REFRESHING or LOADING and calls the listener, and the
 * caller must then call the matching finish method. That step shows a result and returns the
 * layout to INIT after a delay.
 */
package com.evnofen.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里只放一个内容 view（如 PullableListView）；
 * 顶部的刷新头和底部的加载尾在代码里生成。内容在顶部时下拉超过头部高度松手触发
 * OnRefreshListener.onRefresh，在底部时上拉（setPullUp(true)，且 PullableListView 允许）触发
 * onLoadMore；数据回来后调用 refreshFinish / loadmoreFinish（SUCCEED = 0，其他值为失败）收起。
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Only SUCCEED is compared against in finish, so FAIL and any other non-zero value all show
     * the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    /**
     * DONE has no case in updateTexts, so the success or failure text stays on the bar while the
     * bar collapses.
     */
    private static final int DONE = 5;

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private TextView mHeader;
    private TextView mFooter;
    private int mBarHeight;
    private int mTouchSlop;
    private int mState = INIT;
    /**
     * Positive means the header is pulled into view and negative means the footer is. Clamping in
     * onTouchEvent keeps one drag from crossing zero.
     */
    private float mOffset;          // >0 下拉距离，<0 上拉距离
    private float mDownX, mDownY, mLastY;
    private boolean mPulling;
    private boolean mPullUp = true;
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The bar height is 60dp in pixels, for example 120px at density 2. It must be set before
        // createBar, which uses it for the bar's layout height.
        mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = createBar(context, Gravity.TOP);
        mFooter = createBar(context, Gravity.BOTTOM);
        // At offset 0, applyOffset pushes the header one bar height above the top and the footer
        // one bar height below the bottom. Both bars therefore start out of view.
        updateTexts();
        applyOffset();
    }

    private TextView createBar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.rgb(136, 136, 136));
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The bars are added in init, before any child from an XML layout. getContentView tells
        // the content apart by identity, not by index.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 是否允许上拉加载 */
    public void setPullUp(boolean pullUp) {
        mPullUp = pullUp;
    }

    /** 刷新结束，result 为 SUCCEED 时显示成功，否则显示失败，随后收起 */
    public void refreshFinish(int result) {
        finish(REFRESHING, result);
    }

    /** 加载结束，result 为 SUCCEED 时显示成功，否则显示失败，随后收起 */
    public void loadmoreFinish(int result) {
        finish(LOADING, result);
    }

    private void finish(int runningState, int result) {
        // A finish call that does not match the running state shows no result. If the user is not
        // mid-gesture and no release is pending, the layout is still reset and collapsed.
        // Otherwise it is left alone, for example when refreshFinish comes in while the user is
        // dragging.
        if (mState != runningState) {
            if (mState != RELEASE_TO_REFRESH && mState != RELEASE_TO_LOAD && !mPulling) {
                mState = INIT;
                animateTo(0);
            }
            return;
        }
        mState = DONE;
        if (runningState == REFRESHING) {
            mHeader.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        } else {
            mFooter.setText(result == SUCCEED ? "加载成功" : "加载失败");
        }
        // After 500ms the layout collapses, but only if still DONE. A new drag cannot start in
        // DONE, because checkStartPull requires INIT.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == DONE) {
                    mState = INIT;
                    animateTo(0);
                }
            }
        }, 500);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter)
                return child;
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContentView();
        // PullableListView is checked before AbsListView because it is also an AbsListView, and
        // its own check adds the setCanPullUp flag. Having no content counts as being at the edge.
        if (content instanceof PullableListView)
            return ((PullableListView) content).canPullDown();
        if (content instanceof AbsListView)
            return !((AbsListView) content).canScrollList(-1);
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // setPullUp(false) blocks load-more for any content type, before the content is even
        // looked at.
        if (!mPullUp)
            return false;
        View content = getContentView();
        if (content instanceof PullableListView)
            return ((PullableListView) content).canPullUp();
        if (content instanceof AbsListView)
            return !((AbsListView) content).canScrollList(1);
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // DOWN is never intercepted, so a child still sees the whole gesture unless a later
            // MOVE qualifies as a pull.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mPulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkStartPull(ev);
            default:
                return mPulling;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // DOWN reaches here only when no child consumed it. Returning true keeps the following
            // MOVE events coming to this view.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling || checkStartPull(ev)) {
                    // The direction is fixed by the sign of the current offset. At exactly zero it
                    // follows the finger's position relative to the DOWN point.
                    boolean down = mOffset > 0 || (mOffset == 0 && ev.getY() > mDownY);
                    // 阻力：手指移动距离的一半
                    mOffset += (ev.getY() - mLastY) / 2;
                    // Movement is halved as resistance. For example, with a 120px bar, the finger
                    // must travel 240px down before RELEASE_TO_REFRESH. The clamp stops an upward
                    // move in a pull-down from going past zero into the footer.
                    mOffset = down ? Math.max(0, mOffset) : Math.min(0, mOffset);
                    mLastY = ev.getY();
                    if (mOffset > 0)
                        mState = mOffset >= mBarHeight ? RELEASE_TO_REFRESH : INIT;
                    else
                        mState = -mOffset >= mBarHeight ? RELEASE_TO_LOAD : INIT;
                    updateTexts();
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a pull triggers release. A plain tap leaves the state
                // as it was.
                if (mPulling)
                    release();
                mPulling = false;
                return true;
        }
        return true;
    }

    private boolean checkStartPull(MotionEvent ev) {
        // A pull can start only from INIT, so no new drag begins while a refresh or load is
        // running or its result is showing. The move must exceed the touch slop, be more vertical
        // than horizontal, and the content must be at the edge in that direction.
        if (!mPulling && mState == INIT) {
            float dy = ev.getY() - mDownY, dx = ev.getX() - mDownX;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                    && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                mPulling = true;
                // mLastY is reset here, so the slop distance already travelled is not added to the
                // offset.
                mLastY = ev.getY();
                // A running collapse animation is stopped so it does not overwrite the offset the
                // finger is now setting.
                if (mAnimator != null)
                    mAnimator.cancel();
            }
        }
        return mPulling;
    }

    private void release() {
        if (mState == RELEASE_TO_REFRESH) {
            mState = REFRESHING;
            updateTexts();
            // The header is held fully in view while refreshing. The listener is called after the
            // state and text change, so a synchronous refreshFinish call inside onRefresh finds
            // REFRESHING.
            animateTo(mBarHeight);
            if (mListener != null)
                mListener.onRefresh(this);
        } else if (mState == RELEASE_TO_LOAD) {
            mState = LOADING;
            updateTexts();
            animateTo(-mBarHeight);
            if (mListener != null)
                mListener.onLoadMore(this);
        } else {
            // A release short of one bar height snaps back without calling the listener.
            mState = INIT;
            animateTo(0);
        }
    }

    private void updateTexts() {
        switch (mState) {
            case RELEASE_TO_REFRESH:
                mHeader.setText("释放立即刷新");
                break;
            case REFRESHING:
                mHeader.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                mFooter.setText("释放立即加载");
                break;
            case LOADING:
                mFooter.setText("正在加载...");
                break;
            case INIT:
                mHeader.setText("下拉刷新");
                mFooter.setText("上拉加载更多");
                break;
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null)
            mAnimator.cancel();
        // If the offset is already at the target, no update callback will run, so the texts are
        // refreshed here instead.
        if (mOffset == target) {
            updateTexts();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
                // Texts are reset only when the bar is fully hidden and the state is INIT. The
                // result text therefore stays visible while the bar slides away.
                if (mOffset == 0 && mState == INIT)
                    updateTexts();
            }
        });
        mAnimator.start();
    }

    private void applyOffset() {
        // The header sits one bar height above the content, so it is fully shown at an offset of
        // mBarHeight. The footer mirrors it below.
        mHeader.setTranslationY(mOffset - mBarHeight);
        mFooter.setTranslationY(mOffset + mBarHeight);
        View content = getContentView();
        if (content != null)
            content.setTranslationY(mOffset);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Content added after init, such as a view from XML, starts at the current offset instead
        // of 0.
        if (child != mHeader && child != mFooter)
            child.setTranslationY(mOffset);
    }
}
