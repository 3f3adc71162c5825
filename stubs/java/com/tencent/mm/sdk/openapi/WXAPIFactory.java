// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * WeChat is not rebuilt: the API reports WeChat as installed and new enough, and takes every
 * request as sent, recording the last one (getLastRequest) and the registered app id
 * (getRegisteredAppId).
 */
public class WXAPIFactory {
    private static String registeredAppId;
    private static SendMessageToWX.Req lastRequest;

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                synchronized (WXAPIFactory.class) {
                    registeredAppId = id;
                }
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                synchronized (WXAPIFactory.class) {
                    lastRequest = req;
                }
                Log.i("WXAPI", "sendReq scene=" + req.scene + " transaction=" + req.transaction);
                return true;
            }
        };
    }

    public static synchronized String getRegisteredAppId() {
        return registeredAppId;
    }

    public static synchronized SendMessageToWX.Req getLastRequest() {
        return lastRequest;
    }
}
