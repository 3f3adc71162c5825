/*
 * Set once by the constructor; there are no getters or toString, so the fields are not read
 * through this class.
 */
package com.evnofen.javabean;

/**
 * 获取验证码的结果，obj 为 YzmDetailInfo
 */
public class YzmInfo {
    private String success;
    private String msg;
    private YzmDetailInfo obj;

    public YzmInfo(String success, String msg, YzmDetailInfo obj) {
        this.success = success;
        this.msg = msg;
        this.obj = obj;
    }
}
