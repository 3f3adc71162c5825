/*
 * Empty base callback that WlbxGsonRequest reports its result or error to. A success does nothing
 * by default, and an error is logged as a warning with the VolleyError text.
 */
package com.evnofen.net;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * WlbxGsonRequest 的回调，子类覆盖两个方法并调用 super
 */
public class WlbxGsonResponse<T> implements Response.Listener<T>, Response.ErrorListener {

    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("WlbxGsonResponse", "request failed: " + error);
    }
}
