/*
 * Builds the single Retrofit instance shared by retrofit, instance and INSTANCE. An interceptor
 * replaces the base address with Common.serverUrl() on every request, so a changed server setting
 * applies without rebuilding, and it adds agentId when a user is logged in. Callbacks are posted
 * to the main thread, and the converter sends bodies as JSON and returns replies as strings.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evnofen.agent.Common;
import com.evnofen.application.WlbxAccountManage;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 新版接口的 Retrofit 客户端（三个名字同一个实例）。每次请求按当时的服务器地址设置
 * （{@link Common#serverUrl()}）发往 {服务器}/api/...，已登录时带请求头 agentId。
 */
public final class ApiClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * The base URL only supplies the /api/ path, because its host is replaced on each request.
     */
    public static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Common.DEFAULT_SERVER + "/api/")
            .client(new OkHttpClient.Builder().addInterceptor(new ToServer()).build())
            .callbackExecutor(new Executor())
            .addCallAdapterFactory(new ApiCall.Factory())
            .addConverterFactory(new JsonConverter())
            .build();
    public static final Retrofit instance = retrofit;
    public static final Retrofit INSTANCE = retrofit;

    private ApiClient() {
    }

    private static final class ToServer implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String query = request.url().encodedQuery();
            Request.Builder builder = request.newBuilder()
                    .url(HttpUrl.get(Common.serverUrl() + request.url().encodedPath() + (query == null ? "" : "?" + query)));
            WlbxAccountManage account = WlbxAccountManage.getInstance();
            // All three checks must pass; otherwise the request is sent without agentId.
            if (account.isInit() && account.isUserIsLogin() && account.getUserAgentId() != null) {
                builder.header("agentId", account.getUserAgentId());
            }
            return chain.proceed(builder.build());
        }
    }

    private static final class Executor implements java.util.concurrent.Executor {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to a main-looper Handler runs every callback on the UI thread.
            main.post(command);
        }
    }

    /** 回复正文按字符串交回；请求体字符串原样、其它对象转 JSON。 */
    private static final class JsonConverter extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for any other type lets Retrofit look for another converter.
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Used for every request body: a String is sent unchanged, and anything else, such as
            // a Map, is turned into JSON by fastjson.
            return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON_TYPE,
                    value instanceof String ? (String) value : JSON.toJSONString(value));
        }
    }
}
