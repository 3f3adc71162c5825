/*
 * Immutable event holding a single message string set at construction.
 */
package com.evnofen.even;

/**
 * 退出登录事件（EventBus），由设置页发出，MainActivity 接收
 */
public class LogoutEvent {
    public final String message;

    public LogoutEvent(String message) {
        this.message = message;
    }
}
