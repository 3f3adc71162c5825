// Stand-in for the JPush Android SDK (cn.jpush.android), written for this project.
package cn.jpush.android.api;

/** Result of an SDK command; this stand-in sends none. */
public class CmdMessage {
}
