/*
 * Banner payload: carousel image entries plus the URL opened by the article edit button.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 banner数据接口
 */
public class ResponseBanner {
    public String editClickUrl;

    public class BannerBean {
        public String imgUrl;
        public String appBannerInfoId;
    }

    public List<BannerBean> imgList;
}
