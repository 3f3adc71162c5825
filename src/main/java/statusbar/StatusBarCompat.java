/*
 * Two status bar styles for an activity's window: transparent, through StatusBarUtil, or dark
 * icons on a light background.
 */
package statusbar;

import android.app.Activity;
import android.view.View;

import util.StatusBarUtil;

/** 状态栏：透明，或浅色背景上的深色图标。 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setTransparent(Activity activity) {
        StatusBarUtil.setStatusBar(activity.getWindow());
    }

    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs in the light flag so that visibility flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
