/*
 * A waiting dialog that ignores touches outside it, sized in density-independent units and centred
 * on screen; the static show helpers build one at the default 150 by 150 size, display it and
 * return it so the caller can close it later.
 */
package com.evnofen.agent;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DialogWaiting extends Dialog {
	private static int default_width = 150;
	private static int default_height = 150;

	public DialogWaiting(Context context) {
		this(context, default_width, default_height);
	}

	public DialogWaiting(Context context, int width, int height) {
		super(context, R.style.my_progress);
		setContentView(R.layout.layout_waiting);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		float density = getDensity(context);

		// Scales the size by screen density, e.g. 150 at density 2.0 gives 300 pixels.
		params.width = (int) (width*density);//宽度
		params.height = (int) (height*density);//高度
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		setCanceledOnTouchOutside(false);
	}

	public void dimiss(){
		// cancel() also dismisses the dialog and notifies any cancel listener.
		this.cancel();
	}

	private float getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}

	public static DialogWaiting show(Context context) {
		DialogWaiting dialog = new DialogWaiting(context);
		dialog.show();
		return dialog;
	}

	public static DialogWaiting show(Context context, CharSequence message) {
		DialogWaiting dialog = new DialogWaiting(context);
		dialog.show();
		return dialog;
	}
}
