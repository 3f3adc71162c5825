// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project.
package com.tencent.mm.sdk.modelmsg;

/** A web page link. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
