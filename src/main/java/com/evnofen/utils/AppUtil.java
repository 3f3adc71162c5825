/*
 * Reads facts about the running app through Context. It finds a process name by pid from the
 * running-process list, and the version name and code from the package's PackageInfo. Lookup
 * failures give fallback values (null, "" or 0) instead of exceptions.
 */
package com.evnofen.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用信息工具：进程名、包名、版本
 */
public class AppUtil {

    /**
     * @return pid 对应的进程名，找不到时为 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either a missing ActivityManager or a null process list makes the method fall through to
        // null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * @return versionName，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // A missing PackageInfo and a null versionName both map to "".
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /**
     * @return versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // When PackageInfo cannot be read, the result is 0.
        return pi == null ? 0 : pi.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // The flag 0 requests only the base PackageInfo fields. RuntimeException is caught
            // along with NameNotFoundException, so any lookup failure gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
