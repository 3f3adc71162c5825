/*
 * Adds a share button to a web page screen that sends a registration link by SMS, the clipboard,
 * WeChat chat or timeline, QQ or QQ Zone. onCreate sets recomType from the end of the current URL,
 * registers the WeChat API, and shows the share icon. Clicking the icon opens a ShareDialog wired
 * to the onShare listener. Each listener method builds the account's quick-register URL plus a
 * recomType parameter, picks texts by recomType, and hands off to a private helper or ShareUtil.
 * Both QQ paths share a cached 48x48 launcher-icon JPEG in external cache storage.
 */
package com.evnofen.agent;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.commom.util.ShareUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MyShareCodeActivity extends WebViewActivity {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Holds "01", "02", or "" when reading the URL throws. For "", the SMS, copy and WeChat paths
     * send nothing, while the QQ paths treat anything but "01" as "02".
     */
    private String recomType = "";
    /**
     * Created and registered in onCreate. shareToWeiXin and shareToFriends call it, so they rely
     * on onCreate having run.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            String url=getCurrUrl();
            debugI(url);
           // Example: a URL ending in "01" gives "01"; one ending in "02", or in anything else,
           // gives "02".
           if(url.endsWith("01")){
               recomType = "01";
           }else{
               recomType = "02";
           }
        }catch(Exception e){
            e.printStackTrace();
            recomType = "";
        }

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        ivShare.setVisibility(View.VISIBLE);
        // Each click builds a new dialog; the shared onShare field routes the user's choice back
        // to this activity.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog dialog = new ShareDialog(MyShareCodeActivity.this);
                dialog.setMonShare(onShare);
                dialog.show();
            }
        });
    }

    /**
     * This field initializer runs before onCreate, but its methods read recomType only when the
     * user picks a target, after onCreate has set it.
     */
    private ShareDialog.onShare onShare =new ShareDialog.onShare() {
        @Override
        public void onShareWithMSG() {
            if("01".equals(recomType)) {
                //代理人
                String url = WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl();
                // Example: with recomType "01" the link gains "&recomType=01". The "&" expects the
                // register URL to already carry a query string.
                url=url+"&recomType=" + recomType;
                String content = "我正在使用“保险E家”，可通过" + url + " 迅速加入，强烈推荐，快来试试吧！";
                shareToMsg(content);
            }else if("02".equals(recomType)){
                //保险超市
                String url = WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl();url=url+"&recomType=" + recomType;
                String content = "我正在使用“保险E家”，掌上保险超市任您精选，可通过" + url + " 迅速加入，强烈推荐，快来试试吧！";
                shareToMsg(content);
            }
        }

        @Override
        public void onCopy() {
            if("01".equals(recomType)) {
                //代理人
                String url = WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl();url=url+"&recomType=" + recomType;
                String content = "我正在使用“保险E家”，可通过" + url + " 迅速加入，强烈推荐，快来试试吧！";
                shareToCopy(content);
            }else if("02".equals(recomType)) {
                //保险超市
                String url = WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl(); url=url+"&recomType=" + recomType;
                String content = "我正在使用“保险E家”，掌上保险超市任您精选，可通过" + url + " 迅速加入，强烈推荐，快来试试吧！";
                shareToCopy(content);
            }
        }

        @Override
        public void onShareToWeixin() {
            String url = WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl();url=url+"&recomType=" + recomType;
            // The unscaled icon is passed on; shareToWeiXin and shareToFriends scale it to 150x150
            // for the thumbnail.
            Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.weixinshare_icon);
            if("01".equals(recomType)) {
                //代理人
                shareToWeiXin("我正在使用“保险E家”，强烈推荐您加入！","独立代理人(非在职业务员)客户管理平台",url,bmp);
            }else if("02".equals(recomType)) {
                //保险超市
                shareToWeiXin("我正在使用“保险E家”，掌上保险超市任您精选","产品丰富，专人服务，省心省力",url,bmp);
            }
        }

        @Override
        public void onShareToFriends() {
            String url = WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl(); url=url+"&recomType=" + recomType;
            Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.weixinshare_icon);
            if("01".equals(recomType)) {
                //代理人
                shareToFriends("我正在使用“保险E家”，强烈推荐您加入！","独立代理人(非在职业务员)客户管理平台",url,bmp);
            }else if("02".equals(recomType)) {
                //保险超市
                shareToFriends("我正在使用“保险E家”，掌上保险超市任您精选","产品丰富，专人服务，省心省力",url,bmp);
            }
        }

        @Override
        public void onShareToQQFriend() {
            //            获取url
            String url=WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl();url=url+"&recomType=" + recomType;
            String title;
            if ("01".equals(recomType)) {
                title = "我正在使用“保险E家”，强烈推荐您加入！";
            } else {
                title = "我正在使用“保险E家”，掌上保险超市任您精选";
            }
            String text;
            if ("01".equals(recomType)) {
                text = "独立代理人(非在职业务员)客户管理平台";
            } else {
                text = "产品丰富，专人服务，省心省力";
            }
//            获取图片
            Bitmap icon= BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Scaled to 48x48 for the cached thumbnail, but written only if home.jpg does not
            // exist yet.
            icon=Bitmap.createScaledBitmap(icon,48,48,true);;
            File file = new File(getExternalCacheDir(), "home.jpg");
            // This method and onShareToQQZone write the same file once and then reuse it. An
            // existing file is never rewritten, so the image is whatever the first successful
            // write produced.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    OutputStream os = new FileOutputStream(file);
                    boolean ok = icon.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                    // After a failed compress or an IO error the partial file is deleted, so the
                    // next share tries to write it again.
                    if (!ok) file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            ShareUtil.shareToQQ(MyShareCodeActivity.this, title, text, file.getAbsolutePath(), url, true);
        }

        @Override
        public void onShareToQQZone() {
            //            获取url
            String url=WlbxAccountManage.getInstance().getUserQuicklyRegisterUrl();
            url=url+"&recomType=" + recomType;
            // isa and the inline check on the next line test the same condition. Anything other
            // than "01" selects the second set of texts.
            boolean isa = "01".equals(recomType);
            String title = isa?  "我正在使用“保险E家”，强烈推荐您加入！": "我正在使用“保险E家”，掌上保险超市任您精选";
            String summary = "01".equals(recomType)? "独立代理人(非在职业务员)客户管理平台" : "产品丰富，专人服务，省心省力";
//            获取图片
            Bitmap icon= BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            icon=Bitmap.createScaledBitmap(icon,48,48,true);
            File file = new File(getExternalCacheDir(), "home.jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    OutputStream os = new FileOutputStream(file);
                    boolean ok = icon.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                    if (!ok) file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            ShareUtil.shareToQQzone(MyShareCodeActivity.this, title, summary, file.getAbsolutePath(), url);
        }
    };

    /* 分享到短信
    */
    private void shareToMsg(String msg) {
        try {
            // "smsto:" with no recipient opens a compose screen where the user picks one; the text
            // goes in the sms_body extra.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", msg);
            startActivity(mIntent);
        } catch (Exception e) {
            // Only a missing SMS app gets a toast. Every exception, that one included, is reported
            // to PgyCrashManager.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(this, "没有发现短信应用", Toast.LENGTH_SHORT).show();
            }
            PgyCrashManager.reportCaughtException(e);
        }
    }

    /**
     * 复制
     */
    private void shareToCopy(final String msg) {
        try {
            // Above API 11 the content ClipboardManager with ClipData is used. Older devices get
            // the text ClipboardManager from the same system service.
            if (Build.VERSION.SDK_INT > 11) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("sinaweibo", msg);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(msg);
            }
            // Shown only if neither clipboard branch threw; failures show the exception text
            // instead.
            Toast.makeText(MyShareCodeActivity.this, "复制到剪贴板，可以去下载了。", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(e);
            Toast.makeText(MyShareCodeActivity.this, "复制出错了" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void shareToWeiXin(String title, String desc, String url, Bitmap bmp){
        //检测是否安装微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "没有发现微信", Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The scaled copy is recycled inside bmpToByteArray once its PNG bytes are taken.
        bmp=Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = bmpToByteArray(bmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the current time in milliseconds, so requests made in different milliseconds get
        // different transaction tags.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The session scene targets a chat. shareToFriends differs only in its API support check
        // and the timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private void shareToFriends(String title, String desc, String url, Bitmap bmp){
        //检测是否安装微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "没有发现微信", Toast.LENGTH_LONG).show();
            return;
        }
        //检测是否支持朋友圈
        if (!api.isWXAppSupportAPI()) { //判断支持的API
            Toast.makeText(this, "微信版本不支持分享到朋友圈,请先升级微信", Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        bmp=Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = bmpToByteArray(bmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 将Bitmap压缩为PNG字节数组，可选回收原图
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress because the bytes are already in output. The caller
            // must not draw bmp after passing true.
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so this catch is not expected to run.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
