/*
 * Moments article to share: article URL, title, id and title image.
 */
package com.evnofen.restructure.share.bean;

/**
 * 描述 朋友圈文章内容
 */
public class ResponseEditMomentsArticle {
    public String articleUrl;

    public String title;

    public String shareArticleInfoId;

    public String titleImg;
}
