/*
 * Shows a review web page inside a tab and lets it call native code through a JavaScript bridge.
 * setupWebView configures the WebView, loads the review page and registers named bridge handlers.
 * Those handlers return agent login data, share pages or images to WeChat, and open MainActivity.
 * A chrome client moves HTML5 full-screen video into a separate layer and switches orientation,
 * and onConfigurationChanged then toggles window full-screen flags and posts a FullScreenEvent.
 * Back presses first step through the WebView history; once that is empty, a second press within
 * two seconds closes every activity and exits the process.
 */
package com.evnofen.agent.ui.fragment.tab;

import bus.EventBusHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.AgentBean;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.view.bridge.BridgeCallback;
import com.evnofen.agent.view.bridge.BridgeHandler;
import com.evnofen.agent.view.bridge.BridgeWebView;
import com.evnofen.agent.view.bridge.DefaultBridgeHandler;

import util.AppManager;
import util.ImageLoader;
import util.CacheUtils;

import event.FullScreenEvent;

import logging.AppLogger;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import display.DensityUtil;

import session.LoginState;

import base.BaseFragment;

public class ReplayFragment extends BaseFragment {

    /**
     * Filled by ReplayFragment_ViewBinding: wvContent hosts the page, mLayout receives the
     * full-screen video view, and rlLayout's top padding is removed and restored around full
     * screen.
     */
    @BindView(R.id.wv_content)
    BridgeWebView wvContent;
    @BindView(R.id.fl_layout)
    FrameLayout mLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    private WebSettings webSettings;

    /**
     * Both fields are non-null only while page video is shown full screen; onHideCustomView resets
     * customView so another full-screen request is accepted.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    /**
     * Set by registerWxApp during setupWebView; both share methods call it without a null check,
     * so they depend on setupWebView having run.
     */
    private IWXAPI wxApi;

    /**
     * reviewUrl is both the first page loaded and the reference whose scheme and host decide
     * whether getAgentData hands out credentials.
     */
    private String reviewUrl;
    private String currentUrl;

    /**
     * Static, so the two-second back-press window is shared by every instance of this fragment,
     * not kept per tab.
     */
    private static Boolean exitPending = Boolean.FALSE;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_replay;
    }

    @Override
    public void onLazyLoad() {

    }

    private void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
    /**
     * Appends the current time in milliseconds to the type, e.g. "imgshareappdata" becomes
     * "imgshareappdata" followed by the millisecond count. A null type yields the bare millisecond
     * count.
     */
    private String createTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    private void exitOnDoubleBack() {
        // 双击退出程序
        if (!exitPending) {
            // The first press opens the window, and a TimerTask on the timer's own thread closes
            // it after 2000 ms. A press at 0 s and another at 1.5 s exits; a press at 2.5 s counts
            // as a new first press.
            exitPending = true;
            Toast.makeText(getActivity(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 如果在两秒钟内没有再次点击back返回键，则取消此次退出操作
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    // Cancelling inside the task ends the timer's thread, so each first press
                    // leaves no timer behind.
                    timer.cancel();
                }
            }, 2000);
        } else {
            //第二次点击则退出程序
            AppManager.getInstance().finishAllActivity();
            // Kills the process right after the activities are asked to finish, so no later
            // lifecycle callbacks can be relied on.
            System.exit(0);
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void setupWebView() {
        AppLogger.debug(JSON.toJSONString("----" + LoginState.getInfo()));
        // 注册微信
        registerWxApp();
        
        //在主线程中请求HTTP请求,允许在主线程中请求网络接口
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()    // 这里可以替换为detectAll() 就包括了磁盘读写和网络I/O
                .penaltyLog()        //打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
                .build());
        // The VM policy logs leaked SQLite cursors and unclosed Closeables, and penaltyDeath makes
        // any such leak terminate the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects() //探测SQLite数据库操作
                .detectLeakedClosableObjects() //探测未关闭的Closable对象
                .penaltyLog() //打印logcat
                .penaltyDeath()
                .build());

        // currentUrl starts equal to reviewUrl and is what loadUrl opens below.
        reviewUrl = "https://m.agent-portal.example/#/review";
        currentUrl = reviewUrl;
        // 允许js交互
        webSettings = wvContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        // 使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持把js中通过localStorage添加的内容保存从而实现localStorage数据持久化
        webSettings.setDomStorageEnabled(true);

        // 配置原生、H5交互需求的userAgent
        StringBuilder builder = new StringBuilder(webSettings.getUserAgentString());
        // Appends two semicolon-separated tokens to the default agent, so an agent string X
        // becomes X;native_Andriod;AGENT-APP-UA, which the page can read to tell it runs in this
        // app.
        webSettings.setUserAgentString(builder.append(";").append("native_Andriod").append(";").append("AGENT-APP-UA").toString());

        // 我们通过addJavascriptInterface()将Java对象映射到JS对象
        //参数1：Java对象
        //参数2：Javascript对象名
        wvContent.addJavascriptInterface(new JsInterface(), "android");//JsInterface对象映射到js的android对象

        // Images stay blocked until ReplayWebViewClient.onPageFinished turns them back on, so the
        // page text renders first.
        webSettings.setBlockNetworkImage(true);//页面加载完成前先不加载网络图片

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the page may load some insecure subresources such as images from
            // an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        wvContent.setWebViewClient(new ReplayWebViewClient());
        wvContent.setWebChromeClient(new WebChromeClient() {
                    // 进入网页全屏

                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        // If a full-screen view is already shown, the new one is rejected at once
                        // through its callback, so mLayout never holds two.
                        if (customView != null) {
                            callback.onCustomViewHidden();
                            return;
                        }
                        customView = view;
                        customView.setVisibility(View.VISIBLE);
                        customViewCallback = callback;
                        mLayout.addView(customView);
                        mLayout.setVisibility(View.VISIBLE);
                        // mLayout is raised above the WebView before landscape is requested, so
                        // the video covers the page when the activity rotates.
                        mLayout.bringToFront();
                        //切换为横屏
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        //设置全屏
                        rlLayout.setPadding(0, 0, 0, 0);
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        // Nothing to undo if no full-screen view is active; this also makes a
                        // repeated hide harmless.
                        if (customView == null) {
                            return;
                        }
                        customView.setVisibility(View.GONE);
                        mLayout.removeView(customView);
                        customView = null;
                        mLayout.setVisibility(View.GONE);
                        // Any exception from the page's hide callback is swallowed, so the
                        // orientation and padding below are always restored.
                        try {
                            customViewCallback.onCustomViewHidden();
                        } catch (Exception ignored) {
                        }
                        //显示标题栏
                        //设置竖屏
                        rlLayout.setPadding(0, DensityUtil.dp2px(getActivity(), 30.0), 0, 0);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
        );
        // The default handler answers bridge calls whose name has no registered handler.
        wvContent.setDefaultHandler(new DefaultBridgeHandler());
        wvContent.loadUrl(currentUrl);

        // Handlers are registered after loadUrl has been issued; page calls to them go through the
        // bridge on wvContent.
        registerBridgeHandlers(wvContent);
    }

    /**
     * 屏幕方向改变时切换全屏状态并发送通知
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        FullScreenEvent msg = new FullScreenEvent();
        super.onConfigurationChanged(configuration);
        // Landscape swaps the force-not-full-screen flag for full screen, and portrait swaps them
        // back. Each case posts a FullScreenEvent carrying the new state; other orientation values
        // change nothing and post nothing.
        switch (configuration.orientation) { /*获取屏幕方向*/
            case Configuration.ORIENTATION_LANDSCAPE:
                this.getActivity().getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );//取消强制非全屏
                this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//这个应用程序占满整个手机屏幕
                msg.setFullScreen(true);
                EventBusHelper.getDefault().post(msg);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                this.getActivity().getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );//恢复状态栏
                this.getActivity().getWindow().addFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); //竖屏显示状态栏
                msg.setFullScreen(false);
                EventBusHelper.getDefault().post(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by every WebView in the process, so clearing it here logs the
        // page out everywhere in the app. The WebView is then detached from its clients, has
        // JavaScript turned off and its cache cleared before it is destroyed.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (wvContent != null) {
            wvContent.setWebChromeClient(null);
            wvContent.setWebViewClient(null);
            wvContent.getSettings().setJavaScriptEnabled(false);
            wvContent.clearCache(true);
            wvContent.destroy();
        }
    }

    /**
     * Passes wvContent to the bridge client so bridge traffic keeps flowing; apart from the two
     * overrides below, every callback just calls the superclass.
     */
    class ReplayWebViewClient extends com.evnofen.agent.view.bridge.BridgeWebViewClient {
        public ReplayWebViewClient() {
            super(wvContent);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //webView在页面开始加载时调用
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //webView在页面结束加载时调用
            view.getSettings().setBlockNetworkImage(false);//加载完后再显示图片
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    public class JsInterface {
    }

    /**
     * Compresses the whole bitmap to PNG in memory and returns the bytes; the bitmap itself is
     * left untouched.
     */
    public byte[] bitmapToPngBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] result = baos.toByteArray();
        return result;
    }

    /**
     * Back steps through the WebView's own history first; only when there is nothing to go back to
     * does the double-press exit logic run.
     */
    public void goBackOrExit() {
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * 获取代理信息
     */
    public String getAgentData(String data) {
        // Reads the cached agent login record, which is null when no one is logged in.
        Object account = CacheUtils.getObject("USER_INFO", "agent");
        AgentBean ab = (AgentBean) account;
        JSONObject json = new JSONObject();
        String pageUrl = wvContent != null ? wvContent.getUrl() : null;
        Uri pageUri = pageUrl != null ? Uri.parse(pageUrl) : null;
        Uri trustedUri = Uri.parse(reviewUrl);
        // The page counts as trusted only when its scheme and host equal those of reviewUrl. For
        // the review URL that means https and m.agent-portal.example, so an http page or another
        // host fails, and a WebView with no URL also fails.
        boolean trusted = pageUri != null
                && TextUtils.equals(pageUri.getScheme(), trustedUri.getScheme())
                && TextUtils.equals(pageUri.getHost(), trustedUri.getHost());
        if (ab != null && trusted) {
            json.put("accessToken", ab.getAccessToken());
            json.put("publicKey", ab.getPublicKey());
            json.put("image", ab.getImage());
            json.put("loginPwdFlag", ab.getLoginPwdFlag());
            json.put("name", ab.getName());
            json.put("workNo", ab.getWorkNo());
            // The mobile number is sent under the key iphone, which the page must read by that
            // name.
            json.put("iphone", ab.getMobile());
        } else {
            // Untrusted pages and missing logins get a reply with empty accessToken and publicKey
            // and no other fields.
            json.put("accessToken", "");
            json.put("publicKey", "");
        }
        return json.toJSONString();
    }

    public void registerBridgeHandlers(BridgeWebView webView) {
        // 获取代理信息
        webView.registerHandler("getAgentData", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.debug("getAgentData---" + data);
                String agentData = getAgentData(data);
                function.onCallBack(agentData);
            }
        });

        // 显示title
        webView.registerHandler("showTitle", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("ReplayFragment", data);
                String callbackData = showTitle(data);
                function.onCallBack(callbackData);
            }
        });

        // 微信分享
        webView.registerHandler("weixinShare", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("ReplayFragment", data);
                String callbackData = shareWebpage(data);
                function.onCallBack(callbackData);
            }
        });

        // 微信分享包含图片的样式
        webView.registerHandler("weixinShareImage", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("ReplayFragment", data);
                String callbackData = shareImageToWeixin(data);
                function.onCallBack(callbackData);
            }
        });

        // 跳转到首页
        webView.registerHandler("appointViewController", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("ReplayFragment", data);
                String callbackData = openMainPage(data);
                function.onCallBack(callbackData);
            }
        });

        // 后退页面
        webView.registerHandler("backLastPage", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("ReplayFragment", data);
                String callbackData = backLastPage(data);
                function.onCallBack(callbackData);
            }
        });

        // 获取当前机器的系统
        webView.registerHandler("browserEnvironment", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.debug("browserEnvironment---" + data);
                // Always answers Android, whatever data the page sends.
                function.onCallBack("Android");
            }
        });
    }

    public String backLastPage(String data) {

        return "";
    }

    public String shareWebpage(String data) {

        //检测是否安装微信
        boolean isWXAppInstalled = wxApi.isWXAppInstalled();
        // If WeChat is not installed, the user sees a toast and the page gets an empty string
        // without any share.
        if (!isWXAppInstalled) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return "";
        }

        JSONObject json = JSON.parseObject(data);
        // shareType 0 sends to a chat and 1 to Moments; any other value, or a missing key, sends
        // nothing but still returns an empty string.
        String shareType = json.getString("shareType");//0,表示会话;1;表示朋友圈
        String titleName = json.getString("titleName"); //分享时的标题
        String describe = json.getString("describe");   //分享时的描述
        String shareUrl = json.getString("shareUrl"); //点击分享时的链接
        String imageUrl = json.getString("imageUrl");

        if ("0".equals(shareType)) {
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = titleName; //标题
            msg.description = describe; //描述
            if (!TextUtils.isEmpty(imageUrl)) {
                // The thumbnail is fetched through ImageLoader on the calling thread before the
                // request is built.
                Bitmap bitmap = ImageLoader.getInstance().loadBitmap(imageUrl);
                msg.setThumbImage(bitmap);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;// 参数 WXSceneSession 是分享到微信好友，WXSceneTimeline 是分享到朋友圈。
            wxApi.sendReq(req);
        } else if ("1".equals(shareType)) {
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = titleName; //标题
            msg.description = describe; //描述
            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap bitmap = ImageLoader.getInstance().loadBitmap(imageUrl);
                msg.setThumbImage(bitmap);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 参数 WXSceneSession 是分享到微信好友，WXSceneTimeline 是分享到朋友圈。
            wxApi.sendReq(req);
        }
        return "";
    }

    public String openMainPage(String data) {
        JSONObject json = JSON.parseObject(data);
        // 跳转的页面
        String pageIndex = json.getString("pageIndex");

        Intent intent = new Intent(context, MainActivity.class);
        // pageIndex goes to MainActivity under the extra name to, and is null when the page omits
        // it.
        intent.putExtra("to", pageIndex);
        startActivity(intent);
        return "";
    }

    public String showTitle(String data) {
        return "";
    }

    public String shareImageToWeixin(String data) {

        //检测是否安装微信
        boolean isWXAppInstalled = wxApi.isWXAppInstalled();
        if (!isWXAppInstalled) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return "";
        }

        JSONObject json = JSON.parseObject(data);
        String shareType = json.getString("shareType"); //0,表示会话;1;表示朋友圈
        String imageUrl = json.getString("imageUrl"); //图片链接
        // Without a loadable image nothing is shared and the page gets an empty string.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(imageUrl);
        if (bitmap == null) {
            return "";
        }

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is the image scaled to 150 by 150 with filtering and sent as PNG bytes;
        // the full bitmap is recycled once the scaled copy exists.
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = bitmapToPngBytes(thumBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each image share gets a time-based transaction id, unlike the fixed webpage id used by
        // shareWebpage.
        req.transaction = createTransactionId("imgshareappdata");
        req.message = msg;
        // shareType is parsed as a number and used directly as the scene, unlike shareWebpage,
        // which maps 0 and 1 to named constants. A missing or non-numeric value throws
        // NumberFormatException.
        req.scene = Integer.valueOf(shareType);
        wxApi.sendReq(req);
        return "";
    }
}
