/*
 * Callback that reports a clicked item only by its integer position.
 */
package com.evnofen.inter;

public interface OnItemClickListener {
	public void onItemClick(int position);
}
