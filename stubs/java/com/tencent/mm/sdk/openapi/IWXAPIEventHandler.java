// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** The app's handler of what WeChat sends back (IWXAPI.handleIntent). */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
