package com.evnofen.agent.view.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/** 网页桥上的一次回答（JsBridge 的 CallBackFunction）。 */
public interface BridgeCallback extends CallBackFunction {
}
