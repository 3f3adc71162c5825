/*
 * Answers every call with the same fixed text, ignores data, and does nothing when no callback is
 * given.
 */
package com.evnofen.agent.view.bridge;

/** 网页不指名的调用的默认处理：回一句固定的应答。 */
public class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public void handler(String data, BridgeCallback function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
