/*
 * Data holder with a code, a msg and a list of issue entries, each pairing a code string with a
 * display name.
 */
package com.evnofen.agent.bean;

import java.util.List;

public class InOnlineBean {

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
     * Only two String fields, and either may be null when not set.
     */
    public static class DataDTO {

        private String issueCode;
        private String issueName;

        public String getIssueCode() {
            return issueCode;
        }

        public String getIssueName() {
            return issueName;
        }

        public void setIssueCode(String issueCode) {
            this.issueCode = issueCode;
        }

        public void setIssueName(String issueName) {
            this.issueName = issueName;
        }
    }
}
