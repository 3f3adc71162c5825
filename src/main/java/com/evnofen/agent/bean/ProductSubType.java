/*
 * Holds a response that lists product categories. Each DataDTO pairs a category code with a
 * display name, plus a selection flag that only this object tracks.
 */
package com.evnofen.agent.bean;

import java.util.List;

/**
 * 产品类别数据
 */
public class ProductSubType {

    private int code;
    private List<DataDTO> data;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The no-argument constructor leaves both Strings null, and the two-argument one sets code and
     * then name. In both cases isSelected starts false.
     */
    public static class DataDTO {
        private String productSubType;
        private String productSubTypeName;

        public String getProductSubType() {
            return productSubType;
        }

        public String getProductSubTypeName() {
            return productSubTypeName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setProductSubType(String productSubType) {
            this.productSubType = productSubType;
        }

        public void setProductSubTypeName(String productSubTypeName) {
            this.productSubTypeName = productSubTypeName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * This holds selection state beside the category data. isSelected and setSelected read and
         * write it directly, and neither constructor sets it.
         */
        private boolean isSelected;

        public DataDTO() {
        }

        public DataDTO(String productSubType, String productSubTypeName) {
            this.productSubType = productSubType;
            this.productSubTypeName = productSubTypeName;
        }
    }
}
