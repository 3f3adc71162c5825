/*
 * Holds one integer result code for a WeChat share, fixed when it is constructed.
 */
package com.evnofen.restructure.commom.bean;

/**
 * @interpretation 微信分享返回事件对象
 */
public class EventWechatShareBack {

    private int mCode;

    public EventWechatShareBack(int code) {
        mCode = code;
    }

    public int getmCode() {
        return mCode;
    }
}
