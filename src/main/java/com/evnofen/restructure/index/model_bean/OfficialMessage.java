/*
 * Holds one official message's title, content and time, all as strings.
 */
package com.evnofen.restructure.index.model_bean;

/**
 * 官方消息
 */

public class OfficialMessage {
    public String title;
    public String content;
    public String time;
}
