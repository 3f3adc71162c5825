/*
 * Serializable share content: title, text, link, and a remote or local cover image.
 */
package com.evnofen.restructure.commom.bean;

import java.io.Serializable;

/**
 * @描述 分享弹窗对象
 */
public class ShareBean implements Serializable {

    public String cover;
    public String localCover;
    public String content;
    public String title;
    public String url;
}
