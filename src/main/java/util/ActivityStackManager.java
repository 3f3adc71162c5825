/*
 * Process-wide list of activities held in one shared instance; AppManager reads the list directly
 * to finish them.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 新版页面的活动栈：基类在创建时加入、销毁时移出。 */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * Package-visible so AppManager can iterate it. Adding does not check for duplicates, and
     * remove drops the first match.
     */
    final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
