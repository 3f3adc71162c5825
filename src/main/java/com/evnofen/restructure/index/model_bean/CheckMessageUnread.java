/*
 * Holds a single string flag saying whether unread messages exist.
 */
package com.evnofen.restructure.index.model_bean;

public class CheckMessageUnread {
    public String isUnReadMsg;
}
