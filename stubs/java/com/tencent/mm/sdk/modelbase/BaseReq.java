// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project.
package com.tencent.mm.sdk.modelbase;

/** A request between the app and WeChat; transaction names it so that the answer can be matched. */
public abstract class BaseReq {
    public String transaction;
}
