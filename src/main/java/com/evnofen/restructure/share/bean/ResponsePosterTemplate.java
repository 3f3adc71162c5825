/*
 * Poster templates grouped under titles; each group holds ImageWrapper pairs of image URL and
 * poster id.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 海报模板
 */
public class ResponsePosterTemplate {
    public class PosterTemplate{
        public String title;

        public List<ImageWrapper> list;
    }

    public class ImageWrapper{
        public String imgUrl;
        public String shareImgPosterInfoId;
    }

    public List<PosterTemplate> imgList;
}
