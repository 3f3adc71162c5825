package com.evnofen.agent.view.bridge;

/** 网页按名字调用的本地处理，经 function 回答。 */
public interface BridgeHandler {
    void handler(String data, BridgeCallback function);
}
