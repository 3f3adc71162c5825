/*
 * Immutable carrier of a request name string; the constructor stores it as given, null included,
 * and getRequestName returns it.
 */
package com.evnofen.restructure.me.event;

//携带请求名的刷新事件
public class EventRefresh {

    private String mRequestName;

    public EventRefresh(String requestName) {
        mRequestName = requestName;
    }

    public String getRequestName() {
        return mRequestName;
    }
}
