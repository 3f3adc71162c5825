/*
 * Holds a version-check response: an envelope with code, msg and a single DataDTO describing one
 * version record. It uses plain getters and setters with no checks or defaults.
 */
package com.evnofen.agent.bean;

/**
 * 版本更新数据bean
 */
public class VersionBean {

    private int code;
    private String msg;
    /**
     * This is a single object, not a list. It stays null until setData is called, so check it
     * before reading the version fields.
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

    public static class DataDTO {
        /**
         * appType, isDeleted and isMandatory are Strings rather than booleans. Their getters
         * return the stored text unchanged, and any decision based on them happens in the caller.
         */
        private String appType;
        /**
         * createDate and lastModifyDate are raw text, and no parsing or format check happens here.
         */
        private String createDate;
        /**
         * createUserId, id and lastModifyUserId are ints, so a missing value reads 0.
         */
        private int createUserId;
        private String downloadUrl;
        private int id;
        private String isDeleted;
        private String isMandatory;
        private String lastModifyDate;
        private int lastModifyUserId;
        /**
         * The version number is text, so comparing versions needs parsing. As Strings, "1.10"
         * sorts before "1.9".
         */
        private String versionNo;

        public String getAppType() {
            return appType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getId() {
            return id;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getIsMandatory() {
            return isMandatory;
        }

        public String getLastModifyDate() {
            return lastModifyDate;
        }

        public int getLastModifyUserId() {
            return lastModifyUserId;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsMandatory(String isMandatory) {
            this.isMandatory = isMandatory;
        }

        public void setLastModifyDate(String lastModifyDate) {
            this.lastModifyDate = lastModifyDate;
        }

        public void setLastModifyUserId(int lastModifyUserId) {
            this.lastModifyUserId = lastModifyUserId;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }
    }
}
