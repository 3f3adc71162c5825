/*
 * Holds a response of suitable-group entries: an envelope with code, msg and a flat list of
 * DataDTO items. Each item pairs a group code with a display name.
 */
package com.evnofen.agent.bean;

import java.util.List;

/**
 * 保障组——人群维度
 */
public class SuitableGroupBean {

    private int code;
    private String msg;
    private List<DataDTO> data;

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
     * The no-argument constructor leaves both fields null. The two-argument one takes the code
     * first and the name second, so swapped arguments would store the name as the code.
     */
    public static class DataDTO {
        private String suitableGroup;
        private String suitableGroupName;

        public DataDTO() {
        }

        public String getSuitableGroup() {
            return suitableGroup;
        }

        public String getSuitableGroupName() {
            return suitableGroupName;
        }

        public void setSuitableGroup(String suitableGroup) {
            this.suitableGroup = suitableGroup;
        }

        public void setSuitableGroupName(String suitableGroupName) {
            this.suitableGroupName = suitableGroupName;
        }

        public DataDTO(String suitableGroup, String suitableGroupName) {
            this.suitableGroup = suitableGroup;
            this.suitableGroupName = suitableGroupName;
        }
    }
}
