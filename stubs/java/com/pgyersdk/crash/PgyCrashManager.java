// Stand-in for the Pgyer crash SDK (com.pgyersdk.crash), written for this project.
package com.pgyersdk.crash;

import android.util.Log;

/** Crash reports are not uploaded: caught exceptions are logged. */
public class PgyCrashManager {
    private static final String TAG = "PgyCrashManager";

    public static void register() {
        Log.i(TAG, "crash reporting registered (log only)");
    }

    public static void reportCaughtException(Throwable e) {
        Log.e(TAG, "caught exception", e);
    }
}
