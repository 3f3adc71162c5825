// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way bridge between page JavaScript and native handlers.
 *
 * Page side, injected by BridgeWebViewClient after each page has loaded (a page that needs it at
 * once waits for the 'WebViewJavascriptBridgeReady' event on document):
 * <pre>
 *   window.WebViewJavascriptBridge.callHandler(name, data, function (responseData) { ... });
 *       calls the native BridgeHandler registered under name; data goes as a string (objects are
 *       JSON.stringify'd) and the callback gets the handler's answer string.
 *   window.WebViewJavascriptBridge.registerHandler(name, function (data, responseCallback) { ... });
 *       receives native callHandler(name, data, callback); responseCallback(answer), at once or
 *       later, hands the answer to the native callback.
 * </pre>
 * Transport: page to native through the injected object "WebViewJavascriptBridgeNative"
 * (send(name, data, callbackId), respond(callbackId, data)); native to page through
 * evaluateJavascript. Native handlers and callbacks run on the main thread.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE_NAME + ",cbs={},hs={},seq=0;"
            + "function s(v){return v==null?null:(typeof v==='string'?v:JSON.stringify(v));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(typeof cb==='function'){id='j'+(++seq);cbs[id]=cb;}n.send(name,s(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_respond:function(id,data){var f=cbs[id];if(f){delete cbs[id];f(data);}},"
            + "_invoke:function(name,data,id){var f=hs[name];if(!f)return false;f(data,function(r){n.respond(id,s(r));});return true;}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Calls the page handler registered under name; its answer reaches callback. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        final String id = "n" + (++nextCallbackId);
        if (callback != null) {
            callbacks.put(id, callback);
        }
        String js = "window.WebViewJavascriptBridge?WebViewJavascriptBridge._invoke("
                + quote(name) + "," + quote(data) + "," + quote(id) + "):false";
        evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!"true".equals(value)) {
                    // no bridge or no such page handler: no answer will come
                    callbacks.remove(id);
                }
            }
        });
    }

    private void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w(TAG, "no handler registered for " + name);
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId != null && !callbackId.isEmpty()) {
                    evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._respond("
                            + quote(callbackId) + "," + quote(responseData) + ")", null);
                }
            }
        });
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /** Called from page JavaScript on the WebView's bridge thread (public so the bridge may reflect on it). */
    public final class NativeSide {
        private NativeSide() {
        }

        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
