/*
 * List of platform news items, each with title, image, detail link, author name and avatar, send
 * date, share and read counts and its id.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 平台资讯信息
 */
public class ResponsePlatformInfo {
    public class PlatformInfo{
        public String sendDate;

        public String title;

        public String detailUrl;

        public String titleImg;

        public String agentImg;

        public String shareCount;

        public String readCount;

        public String agentName;

        public String platformMsgInfoId;
    }

    public List<PlatformInfo> platformMsgList;
}
