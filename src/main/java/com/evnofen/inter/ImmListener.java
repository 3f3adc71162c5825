/*
 * Callback contract that hands one EditText to the implementer through getChangleView.
 */
package com.evnofen.inter;

import android.widget.EditText;

public interface ImmListener {
	void getChangleView(EditText editText);
}
