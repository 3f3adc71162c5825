/*
 * Finishes every activity in the ActivityStackManager list and can then kill the process.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;

/** 关闭活动栈（ActivityStackManager）里的全部页面，或再结束进程。 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void finishAllActivity() {
        // Iterates a copy because finishing an activity can lead to its removal from the shared
        // list while the loop runs.
        for (Activity a : new ArrayList<>(ActivityStackManager.getInstance().activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    public void exitApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
