// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInformation {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
