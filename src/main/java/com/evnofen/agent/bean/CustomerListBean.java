/*
 * Data holder whose payload is a list of customers rather than a single object. Each entry gives a
 * customer's id, name, birthday string, birthday-reminder flag, policy count and summed premium.
 */
package com.evnofen.agent.bean;

import java.util.List;

public class CustomerListBean {

    private int code;
    /**
     * A bare list with no count field beside it, and null until setData is called.
     */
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

    public static class DataDTO {

        /**
         * Kept as a String, so no date parsing or format check happens here.
         */
        private String birthday;
        private String birthdayRemindFlag;
        private String chnName;
        private int id;
        private int policyCount;
        /**
         * A primitive double, so a missing value reads as 0.0, the same as a real zero.
         */
        private double sumPremium;

        public String getBirthday() {
            return birthday;
        }

        public String getBirthdayRemindFlag() {
            return birthdayRemindFlag;
        }

        public String getChnName() {
            return chnName;
        }

        public int getId() {
            return id;
        }

        public int getPolicyCount() {
            return policyCount;
        }

        public double getSumPremium() {
            return sumPremium;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBirthdayRemindFlag(String birthdayRemindFlag) {
            this.birthdayRemindFlag = birthdayRemindFlag;
        }

        public void setChnName(String chnName) {
            this.chnName = chnName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPolicyCount(int policyCount) {
            this.policyCount = policyCount;
        }

        public void setSumPremium(double sumPremium) {
            this.sumPremium = sumPremium;
        }
    }
}
