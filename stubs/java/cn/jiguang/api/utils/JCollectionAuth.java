// Stand-in for the JCore SDK (cn.jiguang.api.utils), written for this project.
package cn.jiguang.api.utils;

import android.content.Context;

/** Records whether the user allowed the SDK to collect data (isAuth). */
public class JCollectionAuth {
    private static boolean auth;

    public static synchronized void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    public static synchronized boolean isAuth() {
        return auth;
    }
}
