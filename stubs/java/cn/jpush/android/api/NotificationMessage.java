// Stand-in for the JPush Android SDK (cn.jpush.android), written for this project.
package cn.jpush.android.api;

/** A push notification; notificationExtras is the JSON of its extra fields. */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title='" + notificationTitle + "', content='" + notificationContent
                + "', extras='" + notificationExtras + "'}";
    }
}
