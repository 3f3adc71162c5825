/*
 * Builds a title bar from XML attributes, adding a left icon, a centred title, right-side text and
 * a right icon, each only when its attribute is set. Children are added in that order, so if both
 * right text and right icon are set, the icon is drawn over the text at the same right gravity.
 * The one-argument constructor skips init and creates no children; setTitle can still create a
 * title later, while the icon and text getters return null.
 */
package com.evnofen.restructure.commom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastlib.utils.DensityUtils;
import com.evnofen.agent.R;

/**
 * 标题栏
 */
public class TitleBar extends FrameLayout {

    private ImageView mLeftIcon, mRightIcon;
    private TextView mTitle;
    private TextView mRightText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleBar(Context context) {
        super(context);
    }

    private void init(AttributeSet attrs) {
        // The TypedArray must be recycled only after every attribute read, including the title
        // colour read inside the title branch.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);

        Drawable leftSrc = typedArray.getDrawable(R.styleable.TitleBar_leftIcon);
        Drawable rightSrc = typedArray.getDrawable(R.styleable.TitleBar_rightIcon);
        String title = typedArray.getString(R.styleable.TitleBar_title);
        String rightText = typedArray.getString(R.styleable.TitleBar_rightText);

        if (leftSrc != null) {
            LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftIcon = new ImageView(getContext());
            param.gravity = Gravity.CENTER_VERTICAL;
            mLeftIcon.setImageDrawable(leftSrc);
            mLeftIcon.setLayoutParams(param);
            addView(mLeftIcon);
        }
        // TextUtils.isEmpty treats both a missing and an empty title as absent, so no title view
        // is created.
        if (!TextUtils.isEmpty(title)) {
            // If the titleColor attribute is missing, the title falls back to white.
            addTitleView(typedArray.getColor(R.styleable.TitleBar_titleColor, Color.WHITE));
            mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(rightText)) {
            LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRightText = new TextView(getContext());
            param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mRightText.setTextColor(Color.WHITE);
            mRightText.setText(rightText);
            mRightText.setLayoutParams(param);
            // The 10dp right padding keeps the text off the bar's right edge.
            mRightText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 10), 0);
            addView(mRightText);
        }
        if (rightSrc != null) {
            LayoutParams param = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mRightIcon = new ImageView(getContext());
            param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mRightIcon.setImageDrawable(rightSrc);
            mRightIcon.setLayoutParams(param);
            addView(mRightIcon);
        }
        typedArray.recycle();
    }

    /**
     * Each call creates a new view. It is reached only from init, or from setTitle when mTitle is
     * null, so at most one title view exists.
     */
    private void addTitleView(int titleColor) {
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle = new TextView(getContext());
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mTitle.setTextColor(titleColor);
        mTitle.setLayoutParams(param);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(mTitle);
    }

    public void setTitle(String title) {
        // This also covers bars built without a title attribute or with the one-argument
        // constructor. A title created here is always white, because titleColor is only read in
        // init.
        if (mTitle == null) {
            addTitleView(Color.WHITE);
        }
        mTitle.setText(title);
    }

    public void setLeftIconOnClick(OnClickListener onClick) {
        // If no leftIcon attribute was given, the listener is silently dropped.
        if (mLeftIcon != null)
            mLeftIcon.setOnClickListener(onClick);
    }

    public void setRightOnClickListener(OnClickListener onClick) {
        // The right icon takes priority. When both exist, the right text gets no listener, and
        // when neither exists, the call does nothing.
        if (mRightIcon == null) {
            if (mRightText == null) {
                return;
            } else {
                mRightText.setOnClickListener(onClick);
                return;
            }
        }
        mRightIcon.setOnClickListener(onClick);
    }

    /**
     * This and the other getters below return null for any part whose attribute was not set.
     */
    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getRightText() {
        return mRightText;
    }
}
