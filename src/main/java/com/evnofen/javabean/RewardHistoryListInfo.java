/*
 * Mutable result envelope with text success and an obj of RewardHistoryListlbInfo. Unlike the
 * constructor-built result classes here, every field has a getter and setter, and the no-argument
 * constructor leaves all three null.
 */
package com.evnofen.javabean;

/**
 * 历史提奖比例列表的结果，obj 为 RewardHistoryListlbInfo
 */
public class RewardHistoryListInfo {
    private String success;
    private String msg;
    private RewardHistoryListlbInfo obj;

    public RewardHistoryListInfo() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RewardHistoryListlbInfo getObj() {
        return obj;
    }

    public void setObj(RewardHistoryListlbInfo obj) {
        this.obj = obj;
    }
}
