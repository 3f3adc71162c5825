/*
 * Share data: detail link, title, description and WeChat image.
 */
package com.evnofen.restructure.share.bean;

/**
 * 描述 分享信息
 */
public class ResponseShare {
    public String shareDetailUrl;

    public String title;

    public String weChatImg;

    public String describe;
}
