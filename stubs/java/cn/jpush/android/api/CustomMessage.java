// Stand-in for the JPush Android SDK (cn.jpush.android), written for this project.
package cn.jpush.android.api;

/** A custom (in-app, not shown) push message. */
public class CustomMessage {
    public String message;
    public String title;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}
