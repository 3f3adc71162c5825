package com.evnofen.agent.view.bridge;

/** 页面加载完时注入 JS 桥的 WebViewClient（JsBridge 的 BridgeWebViewClient）。 */
public class BridgeWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
