/*
 * Holds one partner-list response: a result code, a message and a list of id and name pairs, each
 * pair in a nested DataDTO. It is a plain getter/setter holder with no checks; getData returns the
 * stored list itself, and any field never set stays 0 or null.
 */
package com.evnofen.agent.bean;

import java.util.List;

/** 保险公司（合作方）列表的回复：data 为 [{partnerId, partnerName}]。 */
public class PartnerBean {

    private int code;
    private String msg;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String partnerId;
        private String partnerName;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }
    }
}
