/*
 * Thin wrappers over android.util.Log that forward each call only while the static isLog flag is
 * set. The static initializer sets it to true and nothing here changes it, so every call logs.
 */
package com.evnofen.utils;

import android.util.Log;

public class LogUtils {
    /**
     * One switch for all six methods; setting it false silences them all at once.
     */
    private static boolean isLog;

    static {
        isLog = true;
    }

    public LogUtils() {
        super();
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isLog) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLog) {
            Log.w(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (isLog) {
            Log.wtf(tag, msg);
        }
    }
}
