/*
 * Holds a product list response: an envelope with a status code, a message and data. Here data is
 * a flat List of ListDTO entries rather than a DataDTO wrapper with a count. Each ListDTO carries
 * display text, link strings, text flags and a start price through plain getters and setters.
 * There are no checks or defaults, so unset Strings read null and productId reads 0.
 */
package com.evnofen.agent.bean;

import java.util.List;

/**
 * 数据bean
 */
public class ProductHotBean {

    private int code;
    /**
     * There is no count field, so the list size is the only measure of how many entries arrived. A
     * null list must be handled apart from an empty one.
     */
    private List<ListDTO> data;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<ListDTO> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<ListDTO> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ListDTO {
        /**
         * backgroundUrl, logoUrl, partnerUrl and productUrl are plain Strings, and nothing here
         * checks that they are well formed.
         */
        private String backgroundUrl;
        private String customLabel;
        /**
         * isHot, isOnline and needLogin are text flags, not booleans. Each getter returns the
         * stored String unchanged, so callers must compare it against the values the data uses.
         */
        private String isHot;
        private String isOnline;
        private String logoUrl;
        private String needLogin;
        private String partnerUrl;
        private String productAbbrDescription;
        private String productAbbrName;
        /**
         * This is the only numeric field. Because it is an int, a missing value reads 0 and cannot
         * be told apart from a real id of 0.
         */
        private int productId;
        private String productName;
        private String productSubType;
        private String productUrl;
        /**
         * The start price is text, so arithmetic or numeric sorting needs a conversion first. As
         * Strings, "100" sorts before "20".
         */
        private String startPrice;

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getCustomLabel() {
            return customLabel;
        }

        public String getIsHot() {
            return isHot;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getNeedLogin() {
            return needLogin;
        }

        public String getPartnerUrl() {
            return partnerUrl;
        }

        public String getProductAbbrDescription() {
            return productAbbrDescription;
        }

        public String getProductAbbrName() {
            return productAbbrName;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSubType() {
            return productSubType;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public void setCustomLabel(String customLabel) {
            this.customLabel = customLabel;
        }

        public void setIsHot(String isHot) {
            this.isHot = isHot;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setNeedLogin(String needLogin) {
            this.needLogin = needLogin;
        }

        public void setPartnerUrl(String partnerUrl) {
            this.partnerUrl = partnerUrl;
        }

        public void setProductAbbrDescription(String productAbbrDescription) {
            this.productAbbrDescription = productAbbrDescription;
        }

        public void setProductAbbrName(String productAbbrName) {
            this.productAbbrName = productAbbrName;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductSubType(String productSubType) {
            this.productSubType = productSubType;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }
    }
}
