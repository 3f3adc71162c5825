/*
 * Static helpers that hand share content to QQ, QZone, SMS, the clipboard or WeChat. The QQ
 * methods pack title, summary, link and image into a Bundle for a fresh Tencent instance and react
 * through an IUiListener. The WeChat methods register an API handle and build a WXMediaMessage
 * with an 80x80 PNG thumbnail from bmpToByteArray. They then send it to either the session or the
 * timeline scene. Several failures are caught and reported through N.showShort, printing or the
 * crash reporter rather than thrown to the caller.
 */
package com.evnofen.restructure.commom.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fastlib.utils.N;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * @interpretation 分享工具集
 */
public class ShareUtil {
    /**
     * 分享到QQ空间
     */
    public static void shareToQQzone(final Activity activity, String title, String content, String imageUrl, String url) {
        // A null imageUrl is still added, giving a one-element list holding null.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        final Bundle bundle = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", url);
        bundle.putStringArrayList("imageUrl", imageUrls);
        // On completion or error the listener passes a message to N.showShort; cancelling does
        // nothing.
        tencent.shareToQzone(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                N.showShort(activity, "正在分享到QQ...");
            }

            @Override
            public void onError(UiError uiError) {
                N.showShort(activity,"分享到QQ失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享到QQ好友(自定义消息结构)
     */
    public static void shareToQQ(final Activity activity, String title, String summary, String imageUrl, String targetUrl, boolean isImageLocal) {
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("appName", "保险E家");
        // A null or empty imageUrl leaves both image keys unset. Otherwise isImageLocal decides
        // whether the string is sent as a local path or a remote URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (isImageLocal) {
                params.putString("imageLocalUrl", imageUrl);
            } else {
                params.putString("imageUrl", imageUrl);
            }
        }
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                N.showShort(activity, "正在分享到QQ...");
            }
            @Override
            public void onError(UiError uiError) {
                N.showShort(activity,"分享到QQ失败");
            }
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享到信息
     */
    public static void shareToMsg(Context context, String content) {
        try {
            // An smsto: URI with no recipient opens the SMS composer with an empty address, and
            // the sms_body extra pre-fills the message.
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", content);
            context.startActivity(sendIntent);
        } catch (Exception e) {
            // Only a missing SMS app triggers N.showShort; every caught exception, that one
            // included, goes to the crash reporter.
            if (e instanceof ActivityNotFoundException) {
                N.showShort(context, "没有发现短信应用");
            }
            PgyCrashManager.reportCaughtException(e);
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void shareToCopy(Context context, String content) {
        try {
            // API levels above 11 use ClipData on the content ClipboardManager; older levels use
            // the text ClipboardManager.
            if (Build.VERSION.SDK_INT > 11) {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("sinaweibo", content);
                cmb.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
            N.showShort(context, "复制到剪贴板，可以去下载了。");
        } catch (Exception ex) {
            PgyCrashManager.reportCaughtException(ex);
            // Any failure is reported to the crash reporter and its text is appended to the
            // message passed to N.showShort.
            N.showShort(context, "复制出错了" + ex.toString());
        }
    }

    /**
     * 分享图片到微信，toSession 为 true 时发给好友，否则发到朋友圈
     */
    public static void shareImageToWechat(Context context, Bitmap bmp, boolean toSession) {
        // Works on a mutable ARGB_4444 copy, so the loop below never recycles bmp itself while
        // shrinking.
        Bitmap thumbBmp = bmp.copy(Bitmap.Config.ARGB_4444, true);
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        float radio = 1;
        // 逐步缩小图片，直到大小不超过约 3MB
        while (thumbBmp.getByteCount() > 3 * 1000 * 1000) {
            if (radio > 0.1f){
                radio = (float) (radio - 0.1);
            } else {
                radio -= 0.01f ;
            }
            // The previous attempt is released before being replaced; the first one freed is the
            // ARGB_4444 copy.
            thumbBmp.recycle();
            thumbBmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * radio), (int) (bmp.getHeight() * radio), false);
        }
        //初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(thumbBmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap finalBitmap = Bitmap.createScaledBitmap(thumbBmp, 80, 80, true);
        // Passing true makes bmpToByteArray recycle the 80x80 thumbnail right after encoding; a
        // null return leaves thumbData unset.
        msg.thumbData = bmpToByteArray(finalBitmap, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口，发送数据到微信
        api.sendReq(req);
        // The caller's bitmap is recycled once the request is sent, so it must not be drawn or
        // reused afterwards.
        bmp.recycle();
    }

    /**
     * 分享到微信
     */
    public static void shareToWeiXin(Context context, String title, String description, String webpageUrl, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {
            Log.i("shareToWeiXin:", "title:" + title + " description:" + description + " url:" + webpageUrl);
            // Session shares check only that WeChat is installed, with no isWXAppSupportAPI check
            // as in shareToFriends.
            if (!api.isWXAppInstalled()) {
                N.showShort(context, "还没有安装微信");
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            Bitmap finalBitmap = null;
            if (bitmap != null) {
                // The thumbnail is scaled from a copy, so the caller's bitmap is neither changed
                // nor recycled here.
                finalBitmap = Bitmap.createScaledBitmap(bitmap.copy(bitmap.getConfig(), false), 80, 80, true);
                msg.thumbData = bmpToByteArray(finalBitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享朋友圈
     */
    public static void shareToFriends(Context context, String title, String description, String webpageUrl, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {
            Log.i("shareToWeiXin:", "title:" + title + " description:" + description + " url:" + webpageUrl);
            if (!api.isWXAppInstalled()) {
                N.showShort(context, "还没有安装微信");
                return;
            }
            // Timeline shares also require isWXAppSupportAPI to pass before anything is built.
            if (!api.isWXAppSupportAPI()) {
                N.showShort(context, "微信版本不支持分享到朋友圈");
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            Bitmap finalBitmap = null;
            if (bitmap != null) {
                // Same thumbnail path as shareToWeiXin: copy, scale to 80x80, then encode and
                // recycle the scaled image.
                finalBitmap = Bitmap.createScaledBitmap(bitmap.copy(bitmap.getConfig(), false), 80, 80, true);
                msg.thumbData = bmpToByteArray(finalBitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The timeline scene is the only difference from the request shareToWeiXin sends.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private constructor keeps this a holder of static helpers only.
     */
    private ShareUtil() {
    }

    /**
     * Encodes bmp as PNG, where the quality value 100 is ignored, and returns the bytes, or null
     * if anything throws. When needRecycle is true the bitmap is recycled right after compression,
     * so callers must pass one they own.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bmp.recycle();
            }
            byte[] result = output.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect, so this inner catch does not
                // change the returned bytes.
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
