// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.net;

import android.util.Log;

/**
 * Result callback of a Request, called on the main thread. T (from the subclass's type argument)
 * says what the result is: String (body text, or the downloaded file's path), File (the downloaded
 * file) or any other type (the body parsed as JSON with Gson).
 */
public abstract class SimpleListener<T> {
    public abstract void onResponseListener(Request request, T result);

    public void onErrorListener(Request request, String error) {
        Log.w("Request", request.getUrl() + ": " + error);
    }
}
