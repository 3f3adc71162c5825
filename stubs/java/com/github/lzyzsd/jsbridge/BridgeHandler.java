// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

/** A native handler the page calls by name; it answers through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
