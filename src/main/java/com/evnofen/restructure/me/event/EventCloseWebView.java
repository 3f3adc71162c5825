/*
 * Immutable carrier of one URL string, fixed at construction and read back through getUrl.
 */
package com.evnofen.restructure.me.event;

//关闭WebView
public class EventCloseWebView {

    private String mUrl;

    public EventCloseWebView(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
