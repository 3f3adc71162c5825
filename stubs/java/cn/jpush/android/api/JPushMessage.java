// Stand-in for the JPush Android SDK (cn.jpush.android), written for this project.
package cn.jpush.android.api;

/** Result of an alias/tag operation; this stand-in sends none. */
public class JPushMessage {
}
