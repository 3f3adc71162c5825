/*
 * Result envelope whose success is a primitive boolean, unlike the text success of BankInfo or
 * YzmInfo, so it reads false until set; msg and obj start null.
 */
package com.evnofen.javabean;

/**
 * 完善信息（saveMemberInfo）的结果，obj 为 WsxxDetailInfo
 */
public class WsxxInfo {
    private boolean success;
    private String msg;
    private WsxxDetailInfo obj;

    public WsxxInfo() {
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WsxxDetailInfo getObj() {
        return obj;
    }

    public void setObj(WsxxDetailInfo obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "WsxxInfo [success=" + success + ", msg=" + msg + ", obj=" + obj + "]";
    }
}
