// Stand-in for the JPush Android SDK (cn.jpush.android), written for this project.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's long-lived service; the push connection is not rebuilt, so it does nothing and binds nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
