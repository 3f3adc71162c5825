/*
 * Makes a window's status bar transparent, with content drawn beneath it.
 */
package util;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/** 状态栏：透明，内容延伸到其下。 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setStatusBar(Window window) {
        // The translucent flag must be off and the bar-background flag on for setStatusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
