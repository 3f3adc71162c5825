// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request run on a background thread with HttpURLConnection: GET, or POST as a form
 * (multipart/form-data when a File was put). The result goes to the SimpleListener on the main
 * thread.
 */
public class Request {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mMethod;
    private final String mUrl;
    private final List<Object[]> mParams = new ArrayList<>();
    private DefaultDownload mDownload;
    private Object mHost;
    private SimpleListener<?> mListener;

    /** A POST to the url. */
    public Request(String url) {
        this("POST", url);
    }

    public Request(String method, String url) {
        mMethod = method.toUpperCase(Locale.ROOT);
        mUrl = url;
    }

    String getUrl() {
        return mUrl;
    }

    public Request put(String key, String value) {
        mParams.add(new Object[]{key, value});
        return this;
    }

    public Request put(String key, File file) {
        mParams.add(new Object[]{key, file});
        return this;
    }

    /** The response body is written to the download's file. */
    public Request setDownloadable(DefaultDownload download) {
        mDownload = download;
        return this;
    }

    /** An Activity or Fragment: results are dropped once it is finishing/destroyed or detached. */
    public Request setHost(Object host) {
        mHost = host;
        return this;
    }

    /** The url is already absolute (this stand-in has no root address to prepend). */
    public Request setHadRootAddress(boolean hadRootAddress) {
        return this;
    }

    public Request setListener(SimpleListener<?> listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = execute();
                } catch (Exception e) {
                    deliver(null, e.getMessage() != null ? e.getMessage() : e.toString());
                    return;
                }
                deliver(result, null);
            }
        });
    }

    private Object execute() throws IOException {
        boolean get = "GET".equals(mMethod);
        boolean multipart = false;
        for (Object[] p : mParams) multipart |= p[1] instanceof File;
        String url = mUrl;
        if (get && !mParams.isEmpty()) url += (url.contains("?") ? "&" : "?") + formBody();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(mMethod);
            if (!get) {
                conn.setDoOutput(true);
                String boundary = "----fastlib" + UUID.randomUUID().toString().replace("-", "");
                conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    if (multipart) writeMultipart(out, boundary);
                    else out.write(formBody().getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            try (InputStream in = conn.getInputStream()) {
                Type type = resultType();
                if (mDownload != null) {
                    File file = mDownload.getTargetFile();
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(file)) {
                        copy(in, os);
                    }
                    return type == File.class ? file : file.getAbsolutePath();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                String text = new String(bytes.toByteArray(), charset(conn.getContentType()));
                if (type == String.class) return text;
                return new Gson().fromJson(text, type);
            }
        } finally {
            conn.disconnect();
        }
    }

    private String formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : mParams) {
            if (p[1] instanceof File) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                    .append(p[1] == null ? "" : URLEncoder.encode((String) p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Object[] p : mParams) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
            if (p[1] instanceof File) {
                File file = (File) p[1];
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(p[1] == null ? "" : (String) p[1]);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    /** The listener's type argument: what the result is turned into. */
    private Type resultType() {
        if (mListener == null) return String.class;
        for (Class<?> c = mListener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == SimpleListener.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
            }
        }
        return String.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(final Object result, final String error) {
        if (mListener == null) return;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hostAlive()) return;
                SimpleListener listener = mListener;
                if (error != null) listener.onErrorListener(Request.this, error);
                else listener.onResponseListener(Request.this, result);
            }
        });
    }

    private boolean hostAlive() {
        if (mHost instanceof Activity) return !((Activity) mHost).isFinishing() && !((Activity) mHost).isDestroyed();
        if (mHost instanceof Fragment) return ((Fragment) mHost).isAdded();
        return true;
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
