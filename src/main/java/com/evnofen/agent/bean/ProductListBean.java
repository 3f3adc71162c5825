/*
 * Holds a product list response as a three-level tree: an envelope with msg, code and data; a
 * DataDTO with a count and a list; and one ListDTO per product. This ListDTO matches
 * ProductHotBean.ListDTO except that it adds isCarFlag and lacks productAbbrName. The two types
 * therefore cannot be swapped without mapping between them. Only the innermost ListDTO implements
 * Serializable, so a single entry can be serialized while the wrappers cannot.
 */
package com.evnofen.agent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取产品列表
 */
public class ProductListBean {

    private String msg;
    private int code;
    /**
     * This is null until setData is called, so check it before reading count or list.
     */
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * count and list are stored separately, so count can differ from list.size(). For example, a
     * count of 30 can sit beside a list of 10 entries.
     */
    public static class DataDTO {
        private int count;
        private List<ListDTO> list;

        public int getCount() {
            return count;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Being a static nested class, an entry serializes only its own fields and holds no
         * reference to DataDTO or the envelope. Every field is a String or an int, and both are
         * serializable. No serialVersionUID is declared, so Java computes one from the class
         * shape, and adding or removing a field changes that value.
         */
        public static class ListDTO implements Serializable {
            private String backgroundUrl;
            private String customLabel;
            /**
             * isCarFlag, isHot, isOnline and needLogin are text flags. Their getters return the
             * stored String unchanged, and nothing here maps them to booleans.
             */
            private String isCarFlag;
            private String isHot;
            private String isOnline;
            private String logoUrl;
            private String needLogin;
            private String partnerUrl;
            private String productAbbrDescription;
            /**
             * This is an int, so an absent id reads 0.
             */
            private int productId;
            private String productName;
            private String productSubType;
            private String productUrl;
            /**
             * The start price is kept as text, so convert it before comparing numerically. As
             * Strings, "100" orders before "20".
             */
            private String startPrice;

            public String getBackgroundUrl() {
                return backgroundUrl;
            }

            public String getCustomLabel() {
                return customLabel;
            }

            public String getIsCarFlag() {
                return isCarFlag;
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

            public void setIsCarFlag(String isCarFlag) {
                this.isCarFlag = isCarFlag;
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
}
