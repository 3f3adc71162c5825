/*
 * Seven read-only strings describing one banner: the image to show, the page it opens and the
 * content used when it is shared. With no setters or constructor, they stay null unless filled
 * from data.
 */
package com.evnofen.javabean;

/**
 * 首页轮播图（getHomeImage 列表的一项）
 */
public class Urlbean {
    private String url;             // 图片地址
    private String detailPageUrl;   // 详情页地址
    private String detailPageTitle; // 详情页标题
    private String shareUrl;        // 分享地址
    private String shareTitle;      // 分享标题
    private String shareContent;    // 分享内容
    private String shareLogo;       // 分享图标

    public String getUrl() {
        return url;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public String getDetailPageTitle() {
        return detailPageTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLogo() {
        return shareLogo;
    }
}
