// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

/** Carries one answer across the bridge. */
public interface CallBackFunction {
    void onCallBack(String data);
}
