/*
 * Single-method callback that passes a result back as an untyped Object.
 */
package com.evnofen.inter;

public interface MCallBack {
	public void callBack(Object obj);
}
