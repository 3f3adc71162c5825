// Stand-in for the QQ open SDK (com.tencent.tauth), written for this project.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ sharing is not rebuilt: a share is taken as sent. The last one is recorded (getLastShareTarget
 * "qq" or "qzone", getLastShareParams, getLastAppId) and the listener is told onComplete at once.
 */
public class Tencent {
    private static String lastAppId;
    private static String lastShareTarget;
    private static Bundle lastShareParams;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        synchronized (Tencent.class) {
            lastAppId = appId;
            lastShareTarget = target;
            lastShareParams = params == null ? new Bundle() : new Bundle(params);
        }
        Log.i("Tencent", "share to " + target + ": " + params);
        if (listener != null) {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException ignored) {
                // cannot happen for an int value
            }
            listener.onComplete(response);
        }
    }

    public static synchronized String getLastAppId() {
        return lastAppId;
    }

    public static synchronized String getLastShareTarget() {
        return lastShareTarget;
    }

    public static synchronized Bundle getLastShareParams() {
        return lastShareParams;
    }
}
