/*
 * Volley request that sends a SOAP call and turns the reply into a T. Volley calls getUrl,
 * getHeaders and getBody when it sends, then runs parseNetworkResponse on a worker thread and
 * deliverResponse on the main thread. The static helpers hold the parts shared with the string
 * variant, so both kinds of request get the same headers, body and retry rules.
 */
package com.evnofen.net;

import android.util.Xml;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.evnofen.agent.Common;
import com.evnofen.restructure.commom.util.RequestUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * SOAP 请求：POST 到 {server}/services/riskAppServer，方法名为 Body 元素名，参数经
 * RequestUtil.translateSOAPJson 签名包装；返回的 &lt;return&gt; JSON 用 Gson 解析成 type。
 * 报文在发送时（getBody）才生成，同一个请求对象修改参数后可以再次加入队列。
 */
public class WlbxGsonRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();

    private String method;
    private final RequestParams params;
    private final Type type;
    private final WlbxGsonResponse<T> listener;

    /**
     * The listener is also passed to super as the error listener, so one object receives both
     * success and failure; a null method becomes "" and null params become an empty set.
     */
    public WlbxGsonRequest(String method, RequestParams params, Type type, WlbxGsonResponse<T> listener) {
        super(Method.POST, Common.soapUrl(), listener);
        this.method = method == null ? "" : method.trim();
        this.params = params == null ? new RequestParams() : params;
        this.type = type;
        this.listener = listener;
        init(this);
    }

    public RequestParams getRequestParams() {
        return params;
    }

    /**
     * 切换 SOAP 方法名
     */
    public void setMethodurl(String method) {
        this.method = method == null ? "" : method.trim();
    }

    @Override
    public String getUrl() {
        // Looked up again each time Volley asks instead of kept from the constructor, so it
        // follows Common.soapUrl() at send time.
        return Common.soapUrl();
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() {
        return soapHeaders();
    }

    @Override
    public byte[] getBody() {
        return soapBody(method, params);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Gson returns null for an empty string, e.g. an empty <return></return>; that becomes
            // a ParseError rather than a null success.
            T result = GSON.fromJson(unwrapReturn(response), type);
            if (result == null) {
                return Response.error(new ParseError(new IllegalStateException("empty reply")));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, including a reply without <return> or malformed JSON, reaches the error
            // listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    // ---- WlbxStringRequest 共用 ----

    static void init(Request<?> request) {
        // Replies are never cached; the retry policy allows 10000 ms per attempt and zero retries,
        // so its backoff multiplier has no effect.
        request.setShouldCache(false);
        // 写操作超时后不重发
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    static Map<String, String> soapHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The method is named inside the body, so this header names no action.
        headers.put("SOAPAction", "\"\"");
        return headers;
    }

    static byte[] soapBody(String method, RequestParams params) {
        return RequestUtil.translateSOAPJson(method, params.getUrlParams());
    }

    /**
     * 取出回复中第一个 &lt;return&gt; 元素的文本（UTF-8）；不是 XML 时整个回复即为 JSON。
     */
    static String unwrapReturn(NetworkResponse response) throws Exception {
        String text = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
        if (!text.trim().startsWith("<")) {
            return text;
        }
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces on, getName gives the local name, so a prefixed element such as
        // ns:return still matches.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(text));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "return".equals(parser.getName())) {
                // nextText throws if <return> holds child elements, and that also ends as a
                // ParseError.
                return parser.nextText();
            }
        }
        throw new IllegalStateException("no <return> in reply");
    }
}
