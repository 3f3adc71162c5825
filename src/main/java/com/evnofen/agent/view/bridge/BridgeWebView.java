/*
 * Wraps the JsBridge WebView so that handlers can be written against this package's BridgeHandler
 * and BridgeCallback types.
 */
package com.evnofen.agent.view.bridge;

import android.content.Context;
import android.util.AttributeSet;

/** 带 JS 桥的 WebView（JsBridge 的 BridgeWebView），处理器用本包的 BridgeHandler。 */
public class BridgeWebView extends com.github.lzyzsd.jsbridge.BridgeWebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, final BridgeHandler handler) {
        // The cast picks the library's overload, so this call does not resolve back to itself;
        // function::onCallBack adapts the library callback into a BridgeCallback.
        registerHandler(name, (com.github.lzyzsd.jsbridge.BridgeHandler) (data, function) -> handler.handler(data, function::onCallBack));
    }

    /** 网页以空名字调用时的处理 */
    public void setDefaultHandler(BridgeHandler handler) {
        registerHandler("", handler);
    }
}
