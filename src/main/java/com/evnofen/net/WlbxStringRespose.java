/*
 * Empty base callback that WlbxStringRequest reports to. A success receives the unwrapped text and
 * does nothing by default, and a failure is logged as a warning with the VolleyError text.
 */
package com.evnofen.net;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * WlbxStringRequest 的回调，收到的是 &lt;return&gt; 中的 JSON 文本
 */
public class WlbxStringRespose implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("WlbxStringRespose", "request failed: " + error);
    }
}
