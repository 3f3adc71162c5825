// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * WeChat is not rebuilt: the API reports WeChat as installed and new enough, and takes every
 * request as sent, recording the last one (getLastRequest) and the registered app id
 * (getRegisteredAppId). WeChat's answer is played by reply(), which starts the app's
 * {package}.wxapi.WXEntryActivity as WeChat does; handleIntent there turns it back into a response.
 */
public class WXAPIFactory {
    private static String registeredAppId;
    private static SendMessageToWX.Req lastRequest;

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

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

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /**
     * WeChat answers the last request with errCode: starts the app's {package}.wxapi.WXEntryActivity
     * with the answer. False when nothing was sent.
     */
    public static boolean reply(Context context, int errCode, String errStr) {
        SendMessageToWX.Req req = getLastRequest();
        if (req == null) {
            return false;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errStr);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static synchronized String getRegisteredAppId() {
        return registeredAppId;
    }

    public static synchronized SendMessageToWX.Req getLastRequest() {
        return lastRequest;
    }
}
