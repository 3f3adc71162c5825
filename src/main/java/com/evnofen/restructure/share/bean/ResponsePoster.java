/*
 * List of poster images with id, image URL, author name, id and avatar, share and read counts,
 * send date and delete flag.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 海报详情数据
 */
public class ResponsePoster {
    public static class Poster{
        public String shareImgPosterInfoId;

        public String imgUrl;

        public String deleteFlag;

        public String answerAgentImg;

        public String shareCount;

        public String agentName;

        public String agentId;

        public String readCount;

        public String sendDate;

    }

    public List<Poster> imgList;
}
