/*
 * Plain data holder with an int code, a String msg and a nested DataDTO payload that describes one
 * account: image, mobile, name, work number and a login password flag. Unset fields keep Java
 * defaults: code is 0 and the others are null.
 */
package com.evnofen.agent.bean;

public class AccountInfoBean {

    private int code;
    private DataDTO data;
    private String msg;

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
     * Nested and static, so it can be built without an outer instance. All five fields are
     * Strings, the flag included.
     */
    public static class DataDTO {

        private String image;
        private String loginPwdFlag;
        private String mobile;
        private String name;
        private String workNo;

        public String getImage() {
            return image;
        }

        public String getLoginPwdFlag() {
            return loginPwdFlag;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getWorkNo() {
            return workNo;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLoginPwdFlag(String loginPwdFlag) {
            this.loginPwdFlag = loginPwdFlag;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWorkNo(String workNo) {
            this.workNo = workNo;
        }
    }
}
