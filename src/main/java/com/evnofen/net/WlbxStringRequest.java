/*
 * A Volley POST request whose body, headers and response unwrapping all come from the static
 * helpers on WlbxGsonRequest. The result is handed to the WlbxStringRespose callback as a String,
 * without being turned into objects. The same listener serves as both the success and the error
 * listener, so a failure reaches its onErrorResponse. Method and params are normalised once in the
 * constructor, and getBody reads them each time the body is built.
 */
package com.evnofen.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evnofen.agent.Common;

import java.util.Map;

/**
 * 与 WlbxGsonRequest 相同的 SOAP 请求，把 &lt;return&gt; 中的 JSON 文本原样交给回调。
 */
public class WlbxStringRequest extends Request<String> {
    private final String method;
    private final RequestParams params;
    private final WlbxStringRespose listener;

    public WlbxStringRequest(String method, RequestParams params, WlbxStringRespose listener) {
        // The listener is passed to Request as the error listener as well. A parse or network
        // failure is therefore delivered to the same object's onErrorResponse.
        super(Method.POST, Common.soapUrl(), listener);
        // A null method becomes an empty string and a non-null one is trimmed, so soapBody never
        // receives null or padded names.
        this.method = method == null ? "" : method.trim();
        // A null params becomes an empty RequestParams, so getBody can pass it on without a null
        // check.
        this.params = params == null ? new RequestParams() : params;
        this.listener = listener;
        WlbxGsonRequest.init(this);
    }

    @Override
    public String getUrl() {
        // The URL is read again on each call instead of being stored, so Volley uses whatever
        // Common.soapUrl returns when the request is actually sent.
        return Common.soapUrl();
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() {
        return WlbxGsonRequest.soapHeaders();
    }

    @Override
    public byte[] getBody() {
        return WlbxGsonRequest.soapBody(method, params);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The cache entry is built from the response headers. Any exception thrown while
            // unwrapping the text, of any type, becomes a ParseError, which Volley hands to the
            // error listener instead of throwing.
            return Response.success(WlbxGsonRequest.unwrapReturn(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // The constructor accepts a null listener, so a successful response is dropped when there
        // is no listener to receive it.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
