/*
 * A single callback that receives the activity and an integer code.
 */
package listener;

import android.app.Activity;

/** 单点登录被挤下线后，用户确认重新登录时调用。 */
public interface QuitListener {
    void onQuit(Activity activity, int code);
}
