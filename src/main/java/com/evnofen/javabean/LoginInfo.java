/*
 * Set once by the constructor; the class offers no getters, so the fields cannot be read through
 * it.
 */
package com.evnofen.javabean;

/**
 * 登录（memberLogin）的结果，obj 为 LoginBean
 */
public class LoginInfo {
    private String success;
    private String msg;
    private LoginBean obj;

    public LoginInfo(String success, String msg, LoginBean obj) {
        this.success = success;
        this.msg = msg;
        this.obj = obj;
    }
}
