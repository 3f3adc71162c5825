/*
 * Holds a title, content, message id and link, all as plain strings.
 */
package com.evnofen.restructure.index.model_bean;

/**
 * 繁荣
 */

public class Prosperity {

    public String title;
    public String content;
    public String msgId;
    public String url;
}
