/*
 * Splits a Retrofit result: a 2xx body goes to onSuccess, while a network failure or an
 * HttpException built from the response goes to onError. Both Retrofit entry points are final.
 */
package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 接口回调：2xx 回复的正文交 onSuccess；网络失败或非 2xx 交 onError，onError 默认转给 onFailure。
 */
public abstract class ResponseCallback implements Callback<String> {

    public abstract void onSuccess(String result);

    public void onError(Throwable e) {
        onFailure(e);
    }

    /**
     * Does nothing by default, so errors are ignored unless this method or onError is overridden.
     */
    public void onFailure(Throwable e) {
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(new HttpException(response));
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        onError(t);
    }
}
