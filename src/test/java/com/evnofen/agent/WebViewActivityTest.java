/*
 * Robolectric tests for WebViewActivity, whose pages call native code through the android
 * JavaScript interface and through jsbridge handlers. send imitates a page's handler call by
 * invoking the bridge's native send by reflection. galleryImage writes files for pickers to
 * return, and longPress calls the view's registered long-click listener directly. pageCallsTheApp
 * walks one product page through titles, navigation, camera, sharing, location, image saving and
 * screen jumps in sequence, so later steps rely on permissions and state set earlier. The other
 * tests start the activity directly from intent extras and cover refresh, cache and back handling,
 * pickers and refusals.
 */
package com.evnofen.agent;

import static com.evnofen.agent.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The class runs in native graphics mode, so bitmap work in the image steps runs on real native
 * graphics instead of shadow stubs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {

    /** A product page opened from the home tab calls the app through window.android and the jsbridge handlers. */
    @Test
    public void pageCallsTheApp() throws Exception {
        // The home tab's product list loads asynchronously, so its count is awaited before the
        // first row is clicked.
        MainActivity main = PolicyProductActivityTest.loggedIn();
        HomeActivity home = Harness.tab(main);
        ListView products = home.findViewById(R.id.lv_homeActivity_product);
        await(() -> products.getAdapter().getCount() > 0);
        // Clicking row 0 starts WebViewActivity; the asserted title and productId 1001 come from
        // that seeded product.
        products.performItemClick(products.getChildAt(0), 0, 0);
        WebViewActivity web = Harness.startNext();
        BridgeWebView view = web.findViewById(R.id.WebView_webActivity);
        TextView title = web.findViewById(R.id.tv_webActivity_title);
        assertEquals("投保录入", title.getText().toString());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("productId=1001"));

        // The object registered under the name android is the activity itself, so its page-facing
        // methods are called on it directly, as page script would call them.
        WebViewActivity android = (WebViewActivity) shadowOf(view).getJavascriptInterface("android");
        android.changeTitle("填写投保信息");
        // Passing "0" hides the title bar layout; idleFor lets any work queued on the main looper
        // by these calls run before the asserts.
        android.setTitlebarVisiable("0");
        Harness.idleFor(10);
        assertEquals("填写投保信息", title.getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.layout_meActivity_userInfo).getVisibility());
        // toUrl loads a new address in the same view, and the later refresh must reload this
        // address rather than the first page.
        android.toUrl(Harness.server.url() + "/riskProductApp/help");
        Harness.idleFor(10);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/help"));
        // Blanking the view first makes sure the last loaded URL after the click was set by the
        // refresh button.
        view.loadUrl("about:blank");
        web.findViewById(R.id.iv_webActivity_refresh).performClick();
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/help"));

        // Camera, media and location permissions are granted here, so the handlers below proceed
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES",
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // camera: two images picked from the gallery come back to the page
        send(view, "camera", "{\"isMultiple\":true,\"count\":2}");
        // The camera handler opens an intermediate picker activity, which in turn asks for content
        // with GET_CONTENT and waits for the result.
        Activity picker = Harness.startNext();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        // Both images go back as ClipData, the form a multi-select returns; the first item's label
        // is empty.
        ClipData picked = ClipData.newRawUri("", galleryImage("a.png", "img-1"));
        picked.addItem(new ClipData.Item(galleryImage("b.png", "img-2")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, result);
        // The page receives the images through a JavaScript call to acceptMultiImages with base64
        // data; the assert looks for one fragment of that data.
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("acceptMultiImages") && js.contains("base64,aW1nLTI"));

        // shareWeChat: shared to a WeChat friend, the page hears code 1
        send(view, "shareWeChat", "{\"channel\":\"1\",\"title\":\"安康福\",\"link\":\"" + Harness.server.url()
                + "/riskProductApp/productShare?productId=1001\",\"imgUrl\":\"" + Harness.server.url() + "/files/product_1001.png\",\"desc\":\"一份保障\"}");
        // The jsbridge reply reaches the page as a _respond call in evaluated script and comes
        // asynchronously, so it is awaited.
        await(() -> shadowOf(view).getLastEvaluatedJavascript().contains("_respond"));
        // The escaped quotes are there because the response JSON is embedded as a string inside
        // the script.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\\\"code\\\":\\\"1\\\""));
        // Channel 1 must map to WXSceneSession, the chat scene, and the page's title must be
        // passed on as the message title.
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.getLastRequest().scene);
        assertEquals("安康福", WXAPIFactory.getLastRequest().message.title);

        // geographic: the network location comes back to the page
        LocationManager lm = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled; the location is simulated after the handler call,
        // so the handler is already listening when it arrives.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        send(view, "geographic", "");
        Location at = new Location(LocationManager.NETWORK_PROVIDER);
        at.setLatitude(22.54);
        at.setLongitude(113.95);
        shadowOf(lm).simulateLocation(at);
        Harness.idleFor(10);
        js = shadowOf(view).getLastEvaluatedJavascript();
        // Both coordinates, 22.54 and 113.95, must appear in the script handed to the page.
        assertTrue(js, js.contains("22.54") && js.contains("113.95"));

        // a long press on an image saves it to the gallery
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, Harness.server.url() + "/files/product_1001.png"));
        // The hit test result set just before marks the pressed spot as an image at the server's
        // product picture, which the long-click handler reads to offer saving it.
        longPress(view);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog fetches and stores the picture, and the toast comes only after
        // that work finishes.
        await(() -> "保存图片可在图库中查看".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file in the public Pictures folder shows that a single save took place.
        assertEquals(1, saved.length);

        // Each jump is checked through the next started intent's component, so the intents are
        // consumed in the order of the calls.
        android.gotoLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        android.toOtherActivity(false, ProposalActivity.class.getName());
        assertEquals(ProposalActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        android.gotoHome();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        android.toPersonalOrder();
        assertEquals(PersonalOrderActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    /** Refresh and cache modes and the back key, as the extras of an order's detail page set them. */
    @Test
    public void modesAndBack() throws Exception {
        // The server is started directly because this test opens the page without logging in.
        Harness.startServer();
        String url = Harness.server.url() + "/riskProductApp/orderDetail?orderNo=DD20261020001";
        // refresh_mode 1 shows the refresh button and cache_mode 1 turns on caching of intercepted
        // pages, which the steps below rely on.
        WebViewActivity web = open(new Intent().putExtra("url", url).putExtra("webTitle", "订单详情").putExtra("refresh_mode", 1).putExtra("cache_mode", 1));
        BridgeWebView view = web.findViewById(R.id.WebView_webActivity);
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_webActivity_refresh).getVisibility());
        view.loadUrl("about:blank");
        web.findViewById(R.id.iv_webActivity_refresh).performClick();
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The client is driven by hand: the first intercept fetches the page and onPageFinished
        // completes it, so the second intercept, made with the server stopped, must be answered
        // from the cache.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldInterceptRequest(view, url);
        client.onPageFinished(view, url);
        Harness.server.stop();
        WebResourceResponse cached = client.shouldInterceptRequest(view, url);
        // The cached bytes are read as UTF-8 and must contain the order number from the URL.
        assertTrue(new String(cached.getData().readAllBytes(), "UTF-8").contains("orderNo=DD20261020001"));

        // After an ordinary link, and with canGoBack set to true, the back key calls goBack once
        // instead of closing the screen.
        client.shouldOverrideUrlLoading(view, url + "&step=2");
        shadowOf(view).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // Once a link carries canNotBack=true, the back button neither calls goBack again nor
        // finishes the activity, as the unchanged count of 1 shows.
        client.shouldOverrideUrlLoading(view, url + "&canNotBack=true");
        web.findViewById(R.id.iv_webActivity_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // With refresh_mode 0 the button is hidden and the refresh layout stays enabled; without
        // cache_mode the intercept returns null, so the WebView loads normally.
        WebViewActivity plain = open(new Intent().putExtra("url", url).putExtra("refresh_mode", 0));
        assertEquals(View.GONE, plain.findViewById(R.id.iv_webActivity_refresh).getVisibility());
        assertTrue(plain.findViewById(R.id.layout_webActivity_refresh).isEnabled());
        assertNull(shadowOf((WebView) plain.findViewById(R.id.WebView_webActivity)).getWebViewClient().shouldInterceptRequest(view, url));
        // The view has no history here, so the back key finishes the activity.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        // a WeChat pay link on a page at the server's root sends that root as Referer
        WebViewActivity root = open(new Intent().putExtra("url", Harness.server.url()));
        BridgeWebView rootView = root.findViewById(R.id.WebView_webActivity);
        // A tenpay checkmweb link is caught in shouldOverrideUrlLoading and reloaded with extra
        // headers, which the shadow records.
        shadowOf(rootView).getWebViewClient().shouldOverrideUrlLoading(rootView, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1");
        assertEquals(Harness.server.url(), shadowOf(rootView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /**
     * Pickers and refusals: a photo taken for the camera handler, an image for the page's file input handed over
     * through the FileProvider, a refused permission, and handlers called without data or without an image link.
     */
    @Test
    public void pickersAndRefusals() throws Exception {
        Harness.startServer();
        WebViewActivity web = open(new Intent().putExtra("url", Harness.server.url() + "/riskProductApp/claim"));
        BridgeWebView view = web.findViewById(R.id.WebView_webActivity);
        // An empty data string makes the camera handler refuse with a toast before any picker
        // starts.
        send(view, "camera", "");
        assertEquals("js send to app data is null", ShadowToast.getTextOfLatestToast());
        // A share without imgUrl is refused with a toast, so an icon link is required.
        send(view, "shareWeChat", "{\"channel\":\"1\",\"link\":\"x\"}");
        assertEquals("分享图标链接为空，无法分享", ShadowToast.getTextOfLatestToast());
        send(view, "camera", "{\"isCamera\":true}");
        String[] asked = shadowOf(web).getLastRequestedPermission().requestedPermissions;
        // Every requested permission is answered with -1, which is
        // PackageManager.PERMISSION_DENIED, and this leads to the camera refusal toast.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, -1);
        web.onRequestPermissionsResult(shadowOf(web).getLastRequestedPermission().requestCode, asked, denied);
        assertEquals("未获得相机权限，请在设置中开启", ShadowToast.getTextOfLatestToast());
        // With the grants in place, repeating the same request reaches the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES");

        // the camera writes the photo where the picker asked
        send(view, "camera", "{\"isCamera\":true}");
        Activity picker = Harness.startNext();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is a FileProvider URI under the app's authority, so the capture is written
        // into the app's own storage.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.evnofen.agent.fileprovider", out.getAuthority());
        // The URI path begins with /cache/, which maps onto the cache directory; stripping that
        // prefix gives the target file, and the test writes the photo bytes there itself.
        Files.write(new File(web.getCacheDir(), out.getPath().replaceFirst("^/cache/", "")).toPath(), "photo".getBytes());
        // RESULT_OK carries no data because the photo is read from the output URI, not from the
        // result intent.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("base64,cGhvdG8")); // "photo"

        // the page's <input type="file">
        Uri[][] got = new Uri[1][];
        // The callback stores the received array in got, so both a real result and the null sent
        // on cancel can be checked.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, null);
        picker = Harness.startNext();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(galleryImage("c.png", "img-3")));
        // Dropping the last path segment checks that the picked image was copied under
        // cache/picker and handed over through the FileProvider, whatever the copy is named.
        assertEquals("content://com.evnofen.agent.fileprovider/cache/picker/", got[0][0].toString().replaceAll("[^/]*$", ""));
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, null);
        picker = Harness.startNext();
        // A cancel must still call back, with null, as WebView requires before the file input can
        // be used again.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    /**
     * The intent is pointed at WebViewActivity and keeps the caller's extras; setup runs the
     * activity through create, start and resume.
     */
    static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
    }

    /** The page calls a jsbridge handler: window.WebViewJavascriptBridge.callHandler(name, data, callback). */
    static void send(BridgeWebView view, String handler, String data) throws Exception {
        // The bridge object's send takes the handler name, the data and a callback id, here j1;
        // idleFor lets the handler's queued work run before the caller asserts.
        Object bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridgeNative");
        bridge.getClass().getMethod("send", String.class, String.class, String.class).invoke(bridge, handler, data, "j1");
        Harness.idleFor(10);
    }

    /** An image in the device's gallery. */
    static Uri galleryImage(String name, String bytes) throws Exception {
        // The DCIM folder may not exist yet, so its parent is created before the given text is
        // written as the file's bytes.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes.getBytes());
        return Uri.fromFile(f);
    }

    /** A long press as the WebView reports it (its own performLongClick goes to the engine). */
    static void longPress(View v) throws Exception {
        // Reaches View's private mListenerInfo and its mOnLongClickListener by reflection; if no
        // long-click listener was set, the lookup yields null and the call throws.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object li = info.get(v);
        Field l = li.getClass().getDeclaredField("mOnLongClickListener");
        l.setAccessible(true);
        ((View.OnLongClickListener) l.get(li)).onLongClick(v);
    }
}
