/*
 * Response holding a list of shared articles, each with send date, title, title image, author
 * avatar and name, detail link, share and read counts, id and delete flag.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 文章列表数据
 */
public class ResponseArticleList {
    public List<Article> articleList;

    public class Article {
        public String sendDate;

        /**
         * 分享标题
         */
        public String articleTitle;

        /**
         * 标题图片
         */
        public String titleImg;

        /**
         * 头像信息
         */
        public String agentImgUrl;

        /**
         * 跳转链接
         */
        public String detailUrl;

        public String agentName;

        public String shareCount;

        /**
         * ArticleFragment passes this as the "id" extra when an article's detail screen opens.
         */
        public String shareArticleInfoId;

        public String deleteFlag;

        public String readCount;
    }
}
