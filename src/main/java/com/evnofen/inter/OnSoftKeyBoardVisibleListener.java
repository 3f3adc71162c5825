package com.evnofen.inter;

/**
 * Both showing and hiding arrive through this one callback, so implementers must branch on
 * visible.
 */
public interface OnSoftKeyBoardVisibleListener {
	/**
	 * 当键盘弹起或隐藏时都会调用的一个方法,可以通过的visible的参数区分键盘弹起或隐藏
	 * @param visible  是键盘隐藏还是弹起标志
	 */
	public void onSoftKeyBoardVisible(boolean visible);
}
