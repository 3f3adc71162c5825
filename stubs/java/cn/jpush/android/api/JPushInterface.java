// Stand-in for the JPush Android SDK (cn.jpush.android), written for this project.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push service is not rebuilt: this records what the app asks for (init, alias, tags) so that
 * it can be read back (isInited, getAlias, getTags), and hands push messages to a receiver as the
 * SDK would (notificationArrived, notificationOpened, or an Intent with the ACTION_ and EXTRA_ keys
 * below sent to the receiver's onReceive).
 */
public class JPushInterface {
    private static final String TAG = "JPush";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean inited;
    private static boolean debugMode;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static synchronized void init(Context context) {
        inited = true;
        log("init");
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias " + newAlias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        log("deleteAlias");
    }

    /** Replaces the tags. */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        log("setTags " + tags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) {
            tags.removeAll(oldTags);
        }
        log("deleteTags " + oldTags);
    }

    public static synchronized boolean isInited() {
        return inited;
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** A notification was shown: calls receiver.onNotifyMessageArrived. */
    public static void notificationArrived(Context context, JPushMessageReceiver receiver, NotificationMessage message) {
        receiver.onNotifyMessageArrived(context, message);
    }

    /** The user tapped a notification: calls receiver.onNotifyMessageOpened. */
    public static void notificationOpened(Context context, JPushMessageReceiver receiver, NotificationMessage message) {
        receiver.onNotifyMessageOpened(context, message);
    }

    private static void log(String what) {
        if (debugMode) {
            Log.d(TAG, what);
        }
    }
}
