/*
 * Immutable carrier of a single login flag, set by the constructor and read by isLogin.
 */
package com.evnofen.restructure.me.event;

//登录状态反馈
public class EventLogin {

    private boolean mLogin;

    public EventLogin(boolean login) {
        mLogin = login;
    }

    public boolean isLogin() {
        return mLogin;
    }
}
