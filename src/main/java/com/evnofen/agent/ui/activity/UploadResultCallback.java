/*
 * Bridge callback that hands the page's reply to an uploaded image over to the owning
 * WebActivity's debug message output.
 */
package com.evnofen.agent.ui.activity;

import com.evnofen.agent.view.bridge.BridgeCallback;

class UploadResultCallback implements BridgeCallback {
    final WebActivity activity;

    UploadResultCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {
        activity.showDebugMessage("图片上传后返回数据：" + data);
    }
}
