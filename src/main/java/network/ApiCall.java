/*
 * Wraps a Retrofit Call of String so that ApiService methods can return it. Factory creates one
 * per call and gives it Retrofit's callback executor, and enqueue passes both outcomes through
 * that executor to a ResponseCallback.
 */
package network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** ApiService 方法的返回值：一次待发的请求，subscribe 或 enqueue 发出，回调在主线程。 */
public final class ApiCall {
    private final Call<String> call;
    private final Executor executor;

    ApiCall(Call<String> call, Executor executor) {
        this.call = call;
        this.executor = executor;
    }

    /**
     * Same as enqueue. A Retrofit Call can be started only once, so each ApiCall supports a single
     * subscribe or enqueue.
     */
    public void subscribe(ResponseCallback callback) {
        enqueue(callback);
    }

    public void enqueue(final ResponseCallback callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(final Call<String> c, final Response<String> response) {
                // The raw Call reports on OkHttp's thread, and the executor moves the callback
                // onto its own thread.
                executor.execute(() -> callback.onResponse(c, response));
            }

            @Override
            public void onFailure(final Call<String> c, final Throwable t) {
                executor.execute(() -> callback.onFailure(c, t));
            }
        });
    }

    /** 让 Retrofit 以 ApiCall 为返回类型，回调经 Retrofit 的 callbackExecutor */
    static final class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
            // Returning null lets Retrofit try the next adapter factory, so other return types
            // such as Call of String still work.
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            return new CallAdapter<String, ApiCall>() {
                @Override
                public Type responseType() {
                    // Responses are read as String, so a converter must supply that type.
                    return String.class;
                }

                @Override
                public ApiCall adapt(Call<String> call) {
                    return new ApiCall(call, retrofit.callbackExecutor());
                }
            };
        }
    }
}
