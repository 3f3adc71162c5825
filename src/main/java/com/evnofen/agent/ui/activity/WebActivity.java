/*
 * Hosts a product page, or a page given by URL, in a bridge-enabled WebView and answers the page's
 * requests for native features. initData reads the "bean" or "purl" extra, configures the WebView,
 * loads the start URL and then registers named bridge handlers for camera and gallery images,
 * location, WeChat sharing, agent data, title and navigation. Handlers reply through the supplied
 * BridgeCallback, or by calling page handlers such as acceptMultiImages and cameraBack.
 * MyWebViewClient routes every navigation itself and pushes URLs onto urlHistory, whose head
 * counts as the current page. HTML file inputs go through MyWebChromeClient, a permission request
 * and a system chooser or camera; onActivityResult answers and clears the pending
 * multiFileCallback.
 */
package com.evnofen.agent.ui.activity;


import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;


import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.agent.base.BaseWebActivity;
import com.evnofen.agent.bean.AgentBean;
import com.evnofen.agent.bean.ProductListBean;
import com.evnofen.agent.view.bridge.BridgeCallback;
import com.evnofen.agent.view.bridge.BridgeHandler;
import com.evnofen.agent.view.bridge.BridgeWebView;
import com.evnofen.agent.view.bridge.BridgeWebViewClient;
import com.evnofen.agent.view.bridge.DefaultBridgeHandler;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import common.ImagePickerConfig;
import common.ShareDialog;
import common.WeChatShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.AppLogger;


import permission.PermissionListener;
import permission.PermissionRequest;


import toast.Toaster;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import util.CacheUtils;
import util.FileSizeUtils;
import util.FileUtils;
import util.ImageLoader;
import util.LocationUtils;

public class WebActivity extends BaseWebActivity {

    /**
     * Request code for the chooser started by openImageChooser; onActivityResult passes its result
     * to handleFileChooserResult while multiFileCallback is pending.
     */
    private static final int SINGLE_FILE_RESULT_CODE = 100;
    /**
     * Request code for the recording started by startVideoCapture; a cancelled recording is
     * answered with an empty array rather than null.
     */
    private static final int VIDEO_REQUEST_CODE = 110;

    @BindView(R.id.wv_content)
    BridgeWebView wvContent;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.mDelete)
    ImageView mDelete;
    @BindView(R.id.mShare)
    ImageView mShare;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    private WebSettings webSettings;
    /**
     * Set once in initData to the same value as initialUrl; the close button and getAgentData
     * compare the WebView's current URL against it.
     */
    private String startUrl;//初始url
    private String initialUrl;//最初的url
    private IWXAPI wxApi;

    // Legacy single-file upload callback
    private ValueCallback<Uri> singleFileCallback;
    // Modern multi-file upload callback
    public ValueCallback<Uri[]> multiFileCallback;
    /**
     * Output location handed to the camera intent in openImageChooser; handleFileChooserResult
     * falls back to it when a successful result arrives with no data Intent.
     */
    private Uri cameraImageUri;
    /**
     * First accept type of the most recent file input; a value containing "video" sends the
     * request to video capture instead of the image chooser.
     */
    private String acceptType;

    /**
     * Holds the last URL loaded through loadUrlAndTrackPlan that carries both plan parameters, and
     * null after any other URL loaded that way.
     */
    protected String planUrl;
    /**
     * URLs routed through shouldOverrideUrlLoading, newest first; currentUrl reads the head, so
     * the list must not be emptied while the page is in use.
     */
    protected LinkedList<String> urlHistory;
    protected int pageType;//页面类型是H5整合还是传统页面中包含H5
    /**
     * Product passed in the "bean" extra; when present it supplies the start URL, the title text
     * and the content for the share popup.
     */
    public ProductListBean.DataDTO.ListDTO product;

    /**
     * Derived from acceptType in onShowFileChooser, so it always describes the most recent file
     * input.
     */
    private boolean acceptsVideo = false;
    /**
     * Kept as a field so a second tap on the share button dismisses the visible popup instead of
     * stacking another one.
     */
    public PopupWindow sharePopup;
    /**
     * One Gson instance shared by all bridge handlers for parsing page requests and serialising
     * replies.
     */
    protected Gson gson = new Gson();

    /**
     * before load
     */
    @Override
    @SuppressLint({"JavascriptInterface"})
    public void initData() {
        // Runs before the page loads; the order matters because the start URL must be chosen and
        // the WebView configured before loadUrl. The title bar is shown when the product is online
        // ("Y") or has id 1545, and the share button is hidden for id 1545. Example: a product
        // with isOnline "N" and id 1545 gets a visible title but no share button; a product with
        // isOnline "N" and any other id hides the whole bar.
        urlHistory = new LinkedList<>();//用于存放 启执行H5
        if (getIntent() != null) {
            product = (ProductListBean.DataDTO.ListDTO) getIntent().getSerializableExtra("bean");
            if(product != null && ("Y".equals(product.getIsOnline()) || product.getProductId()==1545)){
                rl_title.setVisibility(View.VISIBLE);
                mTitleTV.setText(product.getProductName());
                if(product.getProductId()==1545){
                    mShare.setVisibility(View.GONE);
                }
            }else {
                rl_title.setVisibility(View.GONE);
            }
        }

        // Must run here, because shareWebpage and shareImage call wxApi directly and assume it is
        // already created.
        registerWxApi();
        // Network access on this thread is only logged; it does not stop the app.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork()
                .penaltyLog() // detect errors and print them to log
                .build();
        StrictMode.setThreadPolicy(policy);

        // Because of penaltyDeath, a leaked SQLite object is logged and the process is then
        // killed, so leaks surface as crashes rather than silent warnings.
        StrictMode.VmPolicy vmPolicyPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build();
        StrictMode.setVmPolicy(vmPolicyPolicy);

        // Without a product the start URL comes from the "purl" extra; getExtras() is dereferenced
        // directly, so that extra must be supplied whenever "bean" is absent.
        if(product != null) {
            initialUrl = product.getProductUrl();
        }else {
            initialUrl = getIntent().getExtras().getString("purl");
        }
        startUrl = initialUrl;
        // Seeding the history means currentUrl returns the start URL before any navigation has
        // been intercepted.
        urlHistory.addFirst(startUrl);
        wvContent  = findViewById(R.id.wv_content);


        webSettings = wvContent.getSettings();
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);  //设置支持javascript脚本语言
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);  //开启DOM storage API 功能
        webSettings.setAllowFileAccess(true);//文件访问支持
        // The original user agent is kept and two semicolon-separated tokens are appended, so the
        // page can tell it runs inside this native container.
        StringBuilder ua = new StringBuilder(webSettings.getUserAgentString());
        ua.append(";").append("native_Andriod").append(";").append("EXAMPLE-INSURER-APP");
        webSettings.setUserAgentString(ua.toString());
        AppLogger.log("UserAgent----" + webSettings.getUserAgentString());

        // JsObject declares no members, so the "android" object gives the page nothing to call;
        // all native features go through the bridge handlers registered below.
        wvContent.addJavascriptInterface(new JsObject(), "android");
        // Network images stay blocked until MyWebViewClient.onPageFinished lifts the block, so the
        // page's text and scripts load first.
        webSettings.setBlockNetworkImage(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources instead of
            // blocking every mixed request.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without the user first tapping it.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // The client is created only after wvContent is assigned, because its constructor passes
        // wvContent to BridgeWebViewClient.
        wvContent.setWebViewClient(new MyWebViewClient());
        wvContent.setWebChromeClient(new MyWebChromeClient());
        wvContent.setDefaultHandler(new DefaultBridgeHandler());
        wvContent.loadUrl(startUrl);
        // The two registration methods add handlers under distinct names to the same WebView, so
        // neither replaces the other's entries.
        registerJsHandlers(wvContent);
        registerBridgeHandlers(wvContent, gson);
    }

    /**
     * The camera handler never calls its BridgeCallback; the chosen images reach the page later
     * through the acceptMultiImages handler inside uploadImages.
     */
    private void registerBridgeHandlers(final BridgeWebView webView, final Gson gson) {
        webView.registerHandler("camera", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                handleCameraRequest(webView, gson, data);
            }
        });

        //微信分享
        webView.registerHandler("shareWeChat", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                shareWeChat(function, gson, data);
            }
        });

        //获取地理信息
        webView.registerHandler("geographic", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                //不需要解析——约定没有data参数
                handleGeographicRequest(function, gson);
            }
        });
    }

    /**
     * Parses the page's options and chooses one of three capture paths, each behind the camera and
     * storage permissions; every path ends in uploadImages with the chosen items.
     */
    private void handleCameraRequest(final BridgeWebView webView, final Gson gson, String data) {
        if (TextUtils.isEmpty(data)) {
            Toaster.show(WebActivity.this, "js send to app data is null");
        } else {
            // Gson fills fields missing from the JSON with false and 0, so an empty object "{}"
            // takes the single-image picker path.
            final ImageOptionBeen been = gson.fromJson(data, ImageOptionBeen.class);
            // OCR or camera requests skip the gallery and take a single photo directly.
            if (been.isOCR || been.isCamera) {
                PermissionRequest.with(WebActivity.this)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new PermissionListener() {
                            @Override
                            public void onPermissionFailure(String message) {
                                Toaster.show(WebActivity.this, message);
                            }

                            @Override
                            public void onPermissionSuccess() {
                                ImagePicker.takePhoto(WebActivity.this, null, true, new OnImagePickCompleteListener() {
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                        uploadImages(webView, gson, items);
                                    }
                                });
                            }
                        });
            } else {
                if (been.isMultiple) {
                    PermissionRequest.with(WebActivity.this)
                            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request(new PermissionListener() {
                                @Override
                                public void onPermissionFailure(String message) {
                                    Toaster.show(WebActivity.this, message);
                                }

                                @Override
                                public void onPermissionSuccess() {
                                    // The picker allows up to been.count JPEG or PNG images; with
                                    // count 0 from a request that omits it, the limit passed is 0.
                                    ImagePicker.withMulti(new ImagePickerConfig()).setMaxCount(been.count).setColumnCount(4).mimeTypes(MimeType.JPEG, MimeType.PNG).setPreview(true).showCamera(true).pick(WebActivity.this, new OnImagePickCompleteListener2() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            uploadImages(webView, gson, items);
                                        }

                                        @Override
                                        public void onPickFailed(PickerError error) {
                                            Toaster.show(WebActivity.this, error.toString());
                                        }
                                    });
                                }
                            });
                } else {
                    PermissionRequest.with(WebActivity.this)
                            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request(new PermissionListener() {
                                @Override
                                public void onPermissionFailure(String message) {
                                    Toaster.show(WebActivity.this, message);
                                }

                                @Override
                                public void onPermissionSuccess() {
                                    // Without isMultiple the same picker is used with a limit of
                                    // one image, and the in-picker camera is still offered.
                                    ImagePicker.withMulti(new ImagePickerConfig()).setMaxCount(1).setColumnCount(4).mimeTypes(MimeType.JPEG, MimeType.PNG).setPreview(true).showCamera(true).pick(WebActivity.this, new OnImagePickCompleteListener2() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            uploadImages(webView, gson, items);
                                        }

                                        @Override
                                        public void onPickFailed(PickerError error) {
                                            Toaster.show(WebActivity.this, error.toString());
                                        }
                                    });
                                }
                            });
                }
            }
        }
    }

    /**
     * Asks for the location permissions, then starts location updates through LocationUtils; the
     * loading indicator is shown when updates start and dismissed when they end.
     */
    private void handleGeographicRequest(final BridgeCallback function, final Gson gson) {
        PermissionRequest
                .with(WebActivity.this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new PermissionListener() {
                    @Override
                    public void onPermissionFailure(String message) {
                        Toaster.show(WebActivity.this, message);
                    }

                    @Override
                    public void onPermissionSuccess() {
                        LocationUtils.register(WebActivity.this, 300L, 0L, new LocationUtils.LocationListener() {
                            @Override
                            public void endLocationUpdate() {
                                dismissLoading();
                            }

                            @Override
                            public void onLocationChanged(Location location) {
                                // Each address field below runs its own lookup with the same
                                // coordinates; the last four lines log literal null because no
                                // lookup exists for those levels.
                                showDebugMessage("定位方式：" + location.getProvider());
                                showDebugMessage("经度：" + location.getLongitude());
                                showDebugMessage("纬度：" + location.getLatitude());
                                showDebugMessage("地理位置：" + LocationUtils.getAddress(WebActivity.this, location.getLatitude(), location.getLongitude()));
                                showDebugMessage("国家：" + LocationUtils.getCountryName(WebActivity.this, location.getLatitude(), location.getLongitude()));
                                showDebugMessage("省：" + LocationUtils.getProvince(WebActivity.this, location.getLatitude(), location.getLongitude()));
                                showDebugMessage("市：" + LocationUtils.getCity(WebActivity.this, location.getLatitude(), location.getLongitude()));
                                showDebugMessage("区县：" + LocationUtils.getDistrict(WebActivity.this, location.getLatitude(), location.getLongitude()));
                                showDebugMessage("乡镇：" + null);
                                showDebugMessage("街道：" + null);
                                showDebugMessage("路：" + null);
                                showDebugMessage("建筑 楼宇 小区：" + null);

                                // Updates are stopped after the first fix, so the page receives a
                                // single reply per request.
                                LocationUtils.unregister();
                                LocationBeen been = new LocationBeen();

                                been.longitude = String.valueOf(location.getLongitude());
                                been.latitude = String.valueOf(location.getLatitude());
                                been.province = LocationUtils.getProvince(WebActivity.this, location.getLatitude(), location.getLongitude());
                                been.city = LocationUtils.getCity(WebActivity.this, location.getLatitude(), location.getLongitude());
                                been.district = LocationUtils.getDistrict(WebActivity.this, location.getLatitude(), location.getLongitude());
                                // Gson leaves null fields out by default, so township, street,
                                // road and building are absent from the JSON rather than sent as
                                // null.
                                been.township = null;
                                been.street = null;
                                been.road = null;
                                been.building = null;
                                // The location JSON is stored as a string inside the data field,
                                // so the page must parse twice. Example reply:
                                // {"code":"1","data":"{\"longitude\":\"…\",\"latitude\":\"…\",…}"},
                                // with message omitted because it is null.
                                String locationJson = gson.toJson(been);

                                GeographicBeen geographic = new GeographicBeen();
                                geographic.code = "1";
                                geographic.message = null;
                                geographic.data = locationJson;

                                function.onCallBack(gson.toJson(geographic));
                            }

                            @Override
                            public void startLocationUpdate() {
                                showLoading();
                            }

                            @Override
                            public void onLastKnownLocation(Location location) {

                            }
                        });
                    }
                });
    }

    /**
     * Creates the WeChat API object and registers the app id with it; both share methods rely on
     * wxApi, so this must run before either is called.
     */
    private void registerWxApi() {
        //step2:通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
    }

    /**
     * Routes every navigation through shouldOverrideUrlLoading and lifts the image block once a
     * page finishes loading.
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient() {
            super(wvContent);
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Lifts the block set in initData, so images load only after the page itself has
            // finished.
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);

        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

        }

        /**
         * Any certificate error cancels the request, so the page is not shown over a connection
         * that failed validation.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        /**
         * Always returns true, so the WebView never follows a link on its own; each URL is either
         * handed to another app or loaded explicitly. Checks run in order: dial links, payment and
         * bridge schemes, pay pages that need a Referer, intent URIs for app start, and finally
         * ordinary pages, with PDF URLs kept out of the history.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 微信支付宝跳转
            showDebugMessage("shouldOverrideUrlLoading:", url);
            // Opens the dialer with the number filled in; nothing is loaded in the WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // Payment and bridge-scheme links go to whichever app handles them; if none does,
            // startActivity throws, the exception is dropped and the link is simply ignored.
            if (url.startsWith("weixin://wap/pay?") || url.contains("qr.alipay.com") || url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("wvjbscheme://") || url.startsWith("yy://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            if (url.startsWith("https://wx.tenpay.com") || url.startsWith("https://m.partner.example")) {
                Map<String, String> extraHeaders = new HashMap<>();
                String curUrl = currentUrl();
                String substr = curUrl.substring(0, indexOfNthMatch(curUrl, 3, "/"));// Referer
                extraHeaders.put("Referer", substr);
                wvContent.loadUrl(url, extraHeaders);
                showDebugMessage("申请H5时提交的授权域名:" + substr);
                return true;
            }

            // Treats any URL containing both "platformapi" and "startapp", in any letter case, as
            // an intent URI.
            if (url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // With the browsable category added and component and selector cleared, the
                    // system resolves the intent by its action and data instead of a target named
                    // inside the URL.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Ordinary non-PDF URLs become the new history head and are loaded from there; an
            // empty URL matches neither branch and is dropped while still returning true.
            if (!TextUtils.isEmpty(url) && !url.endsWith(".pdf")) {
                // When pageType is 13 the new URL replaces the head, so the history never grows;
                // otherwise it is pushed and the plan parameters are checked by
                // loadUrlAndTrackPlan.
                if (pageType == 13) {
                    if (urlHistory.size() > 0) {
                        urlHistory.removeFirst();
                    }
                    urlHistory.addFirst(url);
                    loadUrlInWebView(urlHistory.getFirst());
                } else {
                    urlHistory.addFirst(url);
                    loadUrlAndTrackPlan(urlHistory.getFirst());
                }

            } else if (url.endsWith(".pdf")) {
                // PDF URLs are loaded directly without entering urlHistory, so currentUrl still
                // reports the page that linked to them.
                loadUrlInWebView(url);
            }
            onUrlChanged();
            return true;
        }
    }

    /**
     * load url in web view
     */
    protected void loadUrlInWebView(String url) {
        // Loads without touching urlHistory or planUrl, unlike loadUrlAndTrackPlan.
        wvContent.loadUrl(url);
    }

    private static int indexOfNthMatch(String str, int n, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(str);
        int i = 0;
        while (m.find()) {
            if (++i == n) {
                break;
            }
        }
        // With fewer matches than n, the whole string is taken.
        return i == n ? m.start() : str.length();
    }

    /**
     * call this method when url changes
     */
    private void onUrlChanged() {
    }

    /**
     * Handles HTML file inputs by storing the page's callback and asking for permissions before
     * any chooser opens.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);

        }
        //for Android 5.0+
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback stays pending until onActivityResult or a permission failure answers
            // it; each answer sets the field back to null.
            multiFileCallback = filePathCallback;
            acceptType = fileChooserParams.getAcceptTypes()[0];
            if (acceptType.contains("video")) {
                acceptsVideo = true;
            } else {
                acceptsVideo = false;
            }
            if (acceptsVideo) {
                requestVideoPermission();
            } else {
                requestImageChooserPermission();
            }
            // Returning true tells the WebView this activity now owns the callback and will call
            // onReceiveValue itself.
            return true;
        }
    }

    /**
     * Camera and storage permissions come before video capture; on refusal the callback is
     * answered with null and cleared, so the page can open a file input again.
     */
    private void requestVideoPermission() {
        PermissionRequest
                .with(WebActivity.this)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionListener() {
                    @Override
                    public void onPermissionFailure(String message) {
                        Toaster.show(WebActivity.this, message);
                        multiFileCallback.onReceiveValue(null);
                        multiFileCallback = null;
                    }

                    @Override
                    public void onPermissionSuccess() {
                        startVideoCapture();
                    }
                });
    }

    /**
     * Same permissions and failure handling as requestVideoPermission, leading to openImageChooser
     * on success.
     */
    private void requestImageChooserPermission() {
        PermissionRequest
                .with(WebActivity.this)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionListener() {
                    @Override
                    public void onPermissionFailure(String message) {
                        Toaster.show(WebActivity.this, message);
                        multiFileCallback.onReceiveValue(null);
                        multiFileCallback = null;
                    }

                    @Override
                    public void onPermissionSuccess() {
                        openImageChooser();
                    }
                });
    }

    /**
     * Reads the head of urlHistory. An empty history means no page is left, so the activity
     * finishes and "" is returned for the caller to use.
     */
    protected String currentUrl() {
        if (urlHistory.isEmpty()) {
            finish();
            return "";
        }
        return urlHistory.getFirst();
    }

    /**
     * start video capture
     */
    private void startVideoCapture() {
        // Extra quality 1 asks the recorder for high quality, and the duration limit of 3 is in
        // seconds.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3);
        startActivityForResult(intent, VIDEO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the two request codes are handled apart; any other request code is left to
        // the superclass only.
        if (requestCode == SINGLE_FILE_RESULT_CODE) {
            // Nothing is waiting for a file, so the result is ignored.
            if (singleFileCallback == null && multiFileCallback == null) {
                return;
            }
            // Cancelled results or results without data become null; only the single-file callback
            // reads this value here.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (multiFileCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (singleFileCallback != null) {
                singleFileCallback.onReceiveValue(result);
                singleFileCallback = null;
            }
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            if (singleFileCallback == null && multiFileCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // A successful recording is delivered as a one-element array holding the data URI,
            // which is null when no data Intent came back; a cancel gives an empty array.
            if (multiFileCallback != null) {
                if (resultCode == RESULT_OK) {
                    multiFileCallback.onReceiveValue(new Uri[]{result});
                    multiFileCallback = null;
                } else {
                    multiFileCallback.onReceiveValue(new Uri[]{});
                    multiFileCallback = null;
                }
            } else if (singleFileCallback != null) {
                // On cancel the single-file callback receives Uri.EMPTY instead of null.
                if (resultCode == RESULT_OK) {
                    singleFileCallback.onReceiveValue(result);
                    singleFileCallback = null;
                } else {
                    singleFileCallback.onReceiveValue(Uri.EMPTY);
                    singleFileCallback = null;
                }
            }
        }
    }

    /**
     * handle multiple file callback
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SINGLE_FILE_RESULT_CODE && multiFileCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            multiFileCallback.onReceiveValue(results);
            multiFileCallback = null;
        }
    }

    /**
     * open image chooser intent
     */
    private void openImageChooser() {
        // Offers the gallery as the chooser's main intent and the camera as an extra option, both
        // answered under SINGLE_FILE_RESULT_CODE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // The camera's output file goes directly under external storage, named after the thread
        // clock in milliseconds; only the parent directory is created here.
        File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        }

        cameraImageUri = Uri.fromFile(imageFile);
        // From API 24 a file: URI passed to another app throws, so a content: URI from the app's
        // FileProvider authority is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);//通过FileProvider创建一个content类型的Uri
        }

        Intent cameraIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the camera app read access to the content URI it is asked to write to.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // The gallery is the main target, the camera appears as an extra entry, and the title text
        // names the choice.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择方式");
        chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        startActivityForResult(chooser, SINGLE_FILE_RESULT_CODE);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view;
    }

    /**
     * 分享成功后
     */
    private void notifyShareSuccess(final BridgeCallback function, final Gson gson) {
        // Gson leaves out the two null fields, so the page receives {"code":"1"}.
        ShareSuccessBeen been = new ShareSuccessBeen();
        been.code = "1";
        been.message = null;
        been.data = null;
        function.onCallBack(gson.toJson(been));
    }

    @OnClick({R.id.mBackIV,R.id.mDelete, R.id.mShare})
    public void onClick(View view) {
        // The close button goes back one page unless the WebView is on the start URL, where it
        // closes the screen; the back arrow always closes the screen.
        switch (view.getId()) {
            case R.id.mDelete:
                if(wvContent.getUrl().equals(startUrl)){
                    finish();
                }else{
                    wvContent.goBack();
                }
                break;
            case R.id.mBackIV:
                finish();
                break;
            case R.id.mShare:
                showSharePopup();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back in the WebView when it can, and otherwise
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!wvContent.canGoBack()) {
                finish();
            }else {
                wvContent.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showSharePopup() {
        // Tapping share while the popup is visible only closes it.
        if ((sharePopup != null) && sharePopup.isShowing()) {
            sharePopup.dismiss();
            return;
        }
        // Inflated without a parent; the popup itself supplies the window.
        View contentView = inflater.inflate(R.layout.share_popup, null);
        TextView WeChatFriend = (TextView) contentView.findViewById(R.id.WeChatFriend);
        TextView WeChatCircle = (TextView) contentView.findViewById(R.id.WeChatCircle);

        // Both buttons build the same share JSON and differ only in shareType, "0" for a friend
        // and "1" for the timeline; without a product the user sees a toast and no share request
        // is made.
        WeChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(product != null) {
                    JSONObject params = new JSONObject();
                    params.put("shareType", "0");
                    params.put("titleName", product.getProductName());
                    // The short description falls back to the product name when it is null.
                    if(product.getProductAbbrDescription() == null){
                        params.put("describe", product.getProductName());
                    }else {
                        params.put("describe", product.getProductAbbrDescription());
                    }
                    params.put("shareUrl", product.getProductUrl());
                    params.put("imageUrl", product.getLogoUrl());
                    String str = params.toJSONString();
                    shareWebpage(str);
                    AppLogger.log(params.toJSONString());
                    sharePopup.dismiss();
                }else {
                    Toast.makeText(context, "没有找到产品信息", Toast.LENGTH_SHORT).show();
                    sharePopup.dismiss();
                }
            }
        });

        WeChatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(product != null) {
                    JSONObject params = new JSONObject();
                    params.put("shareType", "1");
                    params.put("titleName", product.getProductName());
                    if(product.getProductAbbrDescription() == null){
                        params.put("describe", product.getProductName());
                    }else {
                        params.put("describe", product.getProductAbbrDescription());
                    }
                    params.put("shareUrl", product.getProductUrl());
                    params.put("imageUrl", product.getLogoUrl());
                    String str = params.toJSONString();
                    shareWebpage(str);
                    AppLogger.log(params.toJSONString());
                    sharePopup.dismiss();

                }else {
                    Toast.makeText(context, "没有找到产品信息", Toast.LENGTH_SHORT).show();
                    sharePopup.dismiss();
                }
            }
        });

        // Width and height of -1 match the parent, so the popup covers the whole screen.
        sharePopup = new PopupWindow(contentView, -1, -1);
        sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopup.setFocusable(true);
        // Any touch on the popup's content closes it and is consumed, so a tap on the dimmed area
        // works as cancel.
        sharePopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sharePopup.setFocusable(false);
                sharePopup.dismiss();
                return true;
            }
        });
        sharePopup.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);//必须有第一个参数，否则无效
    }

    public String finishWithPageIndex(String data) {
        // Reads pageIndex from the page's JSON and passes it to MainActivity as the "to" extra;
        // the "" return is the bridge reply.
        JSONObject jsonobj = JSON.parseObject(data);
        String to = jsonobj.getString("pageIndex");

        Intent mIntent = new Intent(this, MainActivity.class);
        mIntent.putExtra("to", to);
        finish();
        startActivity(mIntent);
        return "";
    }

    public String showTitle(String data) {
        // A null request leaves the title bar unchanged; otherwise the bar is shown with the
        // "title" value.
        if(data != null) {
            JSONObject jsonobj = JSON.parseObject(data);
            rl_title.setVisibility(View.VISIBLE);
            mTitleTV.setText(jsonobj.getString("title"));
        }
        return "";
    }

    public String finishActivity(String data) {
        finish();
        return "";
    }

    /**
     * Appends the current time in milliseconds so each request gets a distinct transaction, for
     * example "imgshareappdata" followed by the millisecond count; null input yields only the
     * number.
     */
    private String appendTimestamp(String tr) {
        if (tr == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return tr + System.currentTimeMillis();
    }

    /**
     * 微信分享 网页分享
     * "shareType":"0" 分享给好友      "shareType":"1"分享到朋友圈
     * 标题名称、描述、分享的url地址、分享的图标地址
     */
    public String shareWebpage(String data) {

        // Returns at once with a toast when WeChat is missing. Otherwise it builds a webpage
        // message from the JSON fields and sends it to a friend chat for shareType "0" or to the
        // timeline for "1"; any other shareType sends nothing. It always returns "".
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return "";
        }
        JSONObject jsonobj = JSON.parseObject(data);
        String shareType = jsonobj.getString("shareType");
        String titleName = jsonobj.getString("titleName");
        String describe = jsonobj.getString("describe");
        String shareUrl = jsonobj.getString("shareUrl");
        String imageUrl = jsonobj.getString("imageUrl");

        if ("0".equals(shareType)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = titleName;
            msg.description = describe;
            if (!TextUtils.isEmpty(imageUrl)) {
                // The icon is scaled to a 150×150 thumbnail and the full bitmap is recycled; since
                // the thumbnail is square, bitmapToJpegBytes encodes all of it and then recycles
                // it as well.
                Bitmap shapBitmap = ImageLoader.getInstance().getBitmap(imageUrl);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shapBitmap, 150, 150, true);
                shapBitmap.recycle();
                msg.thumbData = bitmapToJpegBytes(thumbBmp, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
            wxApi.sendReq(req);
        } else if ("1".equals(shareType)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = titleName;
            msg.description = describe;
            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap shapBitmap = ImageLoader.getInstance().getBitmap(imageUrl);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shapBitmap, 150, 150, true);
                shapBitmap.recycle();
                msg.thumbData = bitmapToJpegBytes(thumbBmp, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
            wxApi.sendReq(req);
        }
        return "";
    }


    /**
     * 微信分享 图片分享
     */
    public String shareImage(String data) {

        // Loads the image named in the JSON, wraps the full bitmap as the message content and a
        // 150×150 PNG as its thumbnail, and sends it to WeChat.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return "";
        }
        JSONObject jsonobj = JSON.parseObject(data);
        String shareType = jsonobj.getString("shareType");
        String imageUrl = jsonobj.getString("imageUrl");
        Bitmap shapBitmap = ImageLoader.getInstance().getBitmap(imageUrl);

        WXImageObject imgObj = new WXImageObject(shapBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shapBitmap, 150, 150, true);
        shapBitmap.recycle();
        msg.thumbData = bitmapToPngBytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("imgshareappdata");
        req.message = msg;
        // shareType is used directly as the WeChat scene number, so the page must send the SDK's
        // numeric scene value; non-numeric text throws NumberFormatException.
        req.scene = Integer.valueOf(shareType);
        wxApi.sendReq(req);
        return "";
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output.
     */
    public byte[] bitmapToPngBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] data = baos.toByteArray();
        return data;
    }

    /**
     * Encodes the top-left square of the bitmap, sized by its shorter side, as a JPEG at quality
     * 100. Example: a 300×200 bitmap gives a 200×200 image cut from (0,0). With shouldFlushBitmap
     * the source is recycled after drawing, so callers must not use it afterwards.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean shouldFlushBitmap) {
        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }

        Bitmap bits = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bits);

        while (true) {
            // Source and destination rectangles are equal, so pixels are copied without scaling,
            // and the RGB_565 target drops any alpha.
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

            if (shouldFlushBitmap) {
                bitmap.recycle();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bits.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bits.recycle();
            byte[] data = baos.toByteArray();
            try {
                baos.close();
                return data;
            } catch (Exception e) {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }

    /**
     * Replies with the cached agent's token, key and profile fields when a cached agent exists and
     * the page passes the origin check. Otherwise it sends only empty accessToken and publicKey
     * and leaves out the profile fields.
     */
    public String getAgentData(String data) {
        AgentBean ab = (AgentBean) CacheUtils.getObject("USER_INFO", "agent");
        // Only a page from the address this screen was opened with gets the token.
        boolean trusted = WebViewActivity.sameOrigin(String.valueOf(wvContent.getUrl()), startUrl);

        JSONObject agentObj = new JSONObject();
        if (null != ab && trusted) {
            agentObj.put("accessToken", ab.getAccessToken());
            agentObj.put("publicKey", ab.getPublicKey());
            agentObj.put("image", ab.getImage());
            agentObj.put("loginPwdFlag", ab.getLoginPwdFlag());
            agentObj.put("name", ab.getName());
            agentObj.put("workNo", ab.getWorkNo());
            agentObj.put("iphone", ab.getMobile());
        } else {
            agentObj.put("accessToken", "");
            agentObj.put("publicKey", "");
        }
        return agentObj.toJSONString();
    }

    /**
     * Constant reply that lets the page tell it runs in the Android container.
     */
    public String browserEnvironment(String data) {
        JSONObject dataJo = new JSONObject();
        dataJo.put("browser", "android");
        return dataJo.toJSONString();
    }

    /**
     * Returns "" at once; the photo, if one is taken, reaches the page later through
     * compressImage, uploadCameraImage and the cameraBack handler.
     */
    public String takeCamera(String data) {
        PermissionRequest
                .with(WebActivity.this)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionListener() {
                    @Override
                    public void onPermissionFailure(String message) {
                        Toaster.show(WebActivity.this, message);
                    }

                    @Override
                    public void onPermissionSuccess() {
                        ImagePicker.takePhoto(WebActivity.this, null, true, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // Only the first captured item is compressed and sent.
                                compressImage(items.get(0));
                            }
                        });
                    }
                });


        return "";
    }

    /**
     * Sends the whole file to the page's cameraBack handler as raw base64 without a "data:"
     * prefix; the sizes in the debug log are whole kilobytes from integer division.
     */
    public void uploadCameraImage(File file) {
        showDebugMessage("图片压缩后：", file.getAbsolutePath() + " " + FileSizeUtils.getFileSize(file.getAbsolutePath()) / 1024 + "KB ");

        String imgBase64 = fileToBase64(file.getAbsolutePath());
        AppLogger.log("上传H5文件长度：" + imgBase64.length());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("base64image", imgBase64);
        wvContent.callHandler("cameraBack", jsonObject.toJSONString(), new BridgeCallback() {
            @Override
            public void onCallBack(String data) {
                showDebugMessage("图片上传后返回数据：" + data);
            }
        });
    }

    /**
     * Loads only when the WebView exists, but planUrl is updated in either case. Example:
     * "…?planPageUrl=x&customerPlanInfoId=7" is kept, while a URL with only one of the two
     * parameters resets planUrl to null.
     */
    protected void loadUrlAndTrackPlan(String url) {
        if(wvContent != null) {
            wvContent.loadUrl(url);
        }
        if (!TextUtils.isEmpty(url) && url.contains("planPageUrl=") && url.contains("customerPlanInfoId=")) {
            planUrl = url;
        } else {
            planUrl = null;
        }
    }

    /**
     * Declares no methods, so the "android" interface exposes nothing to page scripts.
     */
    public class JsObject {
    }

    /**
     * Each handler runs its method synchronously and passes the returned string straight to the
     * callback; most of these methods return "", so the reply only signals that the request was
     * handled.
     */
    public void registerJsHandlers(BridgeWebView wvContent) {
        wvContent.registerHandler("getAgentData", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                String retData = getAgentData(data);
                function.onCallBack(retData);
            }
        });

        wvContent.registerHandler("showTitle", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("WebActivity", data);
                String retData = showTitle(data);
                function.onCallBack(retData);
            }
        });

        wvContent.registerHandler("weixinShare", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("WebActivity", data);
                String retData = shareWebpage(data);
                function.onCallBack(retData);
            }
        });
        wvContent.registerHandler("weixinShareImage", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("WebActivity", data);
                String retData = shareImage(data);
                function.onCallBack(retData);
            }
        });
        wvContent.registerHandler("appointViewController", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("WebActivity", data);
                String retData = finishWithPageIndex(data);
                function.onCallBack(retData);
            }
        });

        wvContent.registerHandler("backLastPage", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                AppLogger.log("WebActivity", data);
                String retData = finishActivity(data);
                function.onCallBack(retData);
            }
        });

        wvContent.registerHandler("browserEnvironment", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                String retData = browserEnvironment(data);
                function.onCallBack(retData);
            }
        });

        wvContent.registerHandler("takeCamera", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback function) {
                String retData = takeCamera(data);
                function.onCallBack(retData);
            }
        });
    }

    /**
     * Location fields sent to the page as strings; the last four are always null here and so are
     * left out of the JSON.
     */
    private class LocationBeen {
        public String longitude;
        public String latitude;
        public String province;
        public String city;
        public String district;
        public String township;
        public String street;
        public String road;
        public String building;
    }

    /**
     * Reply envelope for the location request; data holds the location JSON as a string.
     */
    private class GeographicBeen {
        public String code;
        public String message;
        public String data;
    }

    /**
     * Success envelope sent after a share call; only code is set.
     */
    private class ShareSuccessBeen {
        public String code;
        public String message;
        public String data;
    }

    /**
     * Share request parsed from the page: channel picks the target, and imgUrl must not be empty
     * because the icon is downloaded first.
     */
    private class ShareOptionBeen {
        public String channel;
        public String title;
        public String desc;
        public String imgUrl;
        public String link;
    }

    /**
     * Downloads the share icon with Glide and shares once it is ready: channel "1" calls
     * shareToWeixin, "2" calls shareToFriends, and "0" opens a dialog offering both. Each share
     * call is followed by a success reply; empty data, an empty icon URL, a failed download or an
     * unknown channel end with a toast or nothing, and no reply is sent.
     */
    public void shareWeChat(BridgeCallback function, Gson gson, String data) {
        if (TextUtils.isEmpty(data)) {
            Toaster.show(WebActivity.this, "js send to app data is null");
        } else {
            final ShareOptionBeen been = gson.fromJson(data, ShareOptionBeen.class);
            if (TextUtils.isEmpty(been.imgUrl)) {
                Toaster.show(WebActivity.this, "分享图标链接为空，无法分享");
            } else {
                Glide.with(WebActivity.this).asBitmap().load(been.imgUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Toaster.show(WebActivity.this, "分享图标下载异常，无法分享");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        switch (been.channel) {
                            case "1":
                                WeChatShareUtils.shareToWeixin(WebActivity.this, been.title, been.desc, been.link, bitmap);
                                notifyShareSuccess(function, gson);
                                break;
                            case "2":
                                WeChatShareUtils.shareToFriends(WebActivity.this, been.title, been.desc, been.link, bitmap);
                                notifyShareSuccess(function, gson);
                                break;
                            case "0": // 显示多种分享方式
                                ShareDialog dialog = new ShareDialog(WebActivity.this);
                                dialog.setShareListener(new ShareDialog.ShareListener() {
                                    @Override
                                    public void onShareToFriends() {
                                        WeChatShareUtils.shareToFriends(WebActivity.this, been.title, been.desc, been.link, bitmap);
                                        notifyShareSuccess(function, gson);
                                    }

                                    @Override
                                    public void onShareToWeixin() {
                                        WeChatShareUtils.shareToWeixin(WebActivity.this, been.title, been.desc, been.link, bitmap);
                                        notifyShareSuccess(function, gson);
                                    }
                                });
                                dialog.show();
                                break;
                            // Unknown channels return without sharing or calling the callback.
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Compresses a captured image on Luban's own thread and passes the result to
     * uploadCameraImage; errors only show a toast, so the page gets nothing when compression
     * fails.
     */
    private void compressImage(final ImageItem imageItem) {
        if (imageItem == null) {
            return;
        }
        final File file = new File(FileUtils.getPath(WebActivity.this, imageItem.getUri()));
        Luban.with(WebActivity.this)
                .load(file)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showDebugMessage("图片压缩前：", imageItem.getPath() + " " + Formatter.formatFileSize(WebActivity.this, FileSizeUtils.getFileSize(file.getAbsolutePath())));
                    }

                    @Override
                    public void onSuccess(File file) {
                        showDebugMessage("图片压缩后：", file.getAbsolutePath() + " " + Formatter.formatFileSize(WebActivity.this, FileSizeUtils.getFileSize(file.getAbsolutePath())));
                        // The URI is built only for the debug log; the upload uses the file path.
                        Uri imageUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(WebActivity.this, "com.evnofen.agent.fileprovider", file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        showDebugMessage("图片压缩后uri：", imageUri.toString());
                        uploadCameraImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.show(WebActivity.this, "图片压缩失败：" + e.toString());
                    }
                }).launch();
    }

    /**
     * Upload message for one image; count tells the page how many messages belong to the same
     * selection.
     */
    private class ImageUploadBeen {
        public String image;
        public int count;
    }

    /**
     * Compresses each item on the calling thread into the cache directory and sends it to the
     * page's acceptMultiImages handler as its own message. An IOException skips that image and the
     * loop goes on, so the page may receive fewer messages than count says.
     */
    private void uploadImages(BridgeWebView webView, Gson gson, ArrayList<ImageItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ImageItem imageItem = items.get(i);
            File file = null;
            try {
                showDebugMessage("图片压缩前：", imageItem.getPath() + " " + FileSizeUtils.getFileSize(imageItem.getPath()) / 1024 + "KB ");
                file = Luban.with(WebActivity.this)
                        .setTargetDir(WebActivity.this.getCacheDir().getAbsolutePath())
                        .ignoreBy(100)
                        .get(FileUtils.getPath(WebActivity.this, imageItem.getUri()));
                showDebugMessage("图片压缩后：", file.getAbsolutePath() + " " + FileSizeUtils.getFileSize(file.getAbsolutePath()) / 1024 + "KB ");
                String ret = fileToBase64(file.getAbsolutePath());
                // The page gets a data URL with a PNG media type whatever the real image format
                // is.
                String imageBase64 = "data:image/png;base64," + ret;
                // build json
                ImageUploadBeen json = new ImageUploadBeen();
                json.image = imageBase64;
                // Every message carries the full selection size, for example 3 for each of three
                // images.
                json.count = items.size();
                String param = gson.toJson(json);
                webView.callHandler("acceptMultiImages", param, new UploadResultCallback(WebActivity.this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file and returns it base64-encoded; an empty path gives null, and a read
     * failure prints the stack trace and also returns null.
     */
    public static String fileToBase64(String path) {
        String base64 = null;
        if (TextUtils.isEmpty(path))
            return null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Camera request options; fields missing from the page's JSON stay false or 0 after Gson
     * parsing.
     */
    private class ImageOptionBeen {
        public boolean isOCR;
        public boolean isCamera;
        public boolean isMultiple;
        public int count;
    }
}
