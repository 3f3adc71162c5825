/*
 * Holds share records, each with article title, image and link, share date and place, read count,
 * and the reader avatars as a list of VisitorAvatar.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 朋友圈转发访问历史
 */
public class ResponseMomentsVisitHistory {
    /**
     * Static nested class, so it can be created without an outer instance, either empty or with an
     * avatar URL.
     */
    public static class VisitorAvatar{
        public String readImgurl;

        public VisitorAvatar() {
        }

        public VisitorAvatar(String readImgurl) {
            this.readImgurl = readImgurl;
        }
    }

    public static class MomentsVisitHistory{
        public String agentId;

        public String shareWhere;

        public String articleTitle;

        public String shareDate;

        public List<VisitorAvatar> readImgurl;

        public String detailUrl;

        public String readCount;

        public String articleImgUrl;

        public String agentImg;

        public String shareRecordInfoId;
    }


    public List<MomentsVisitHistory> shareList;
}
