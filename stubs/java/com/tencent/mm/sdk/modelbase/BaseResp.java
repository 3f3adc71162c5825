// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 is success (ErrCode), transaction that of the request. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
