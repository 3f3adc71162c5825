/*
 * Result holder fixed at construction; only obj has a getter, so success and msg are read through
 * toString alone.
 */
package com.evnofen.javabean;

/**
 * 提奖比例基础信息的结果，obj 为 RewardBaseDetailInfo
 */
public class RewardBaseInfo {
    private String success;
    private String msg;
    private RewardBaseDetailInfo obj;

    public RewardBaseInfo(String success, String msg, RewardBaseDetailInfo obj) {
        this.success = success;
        this.msg = msg;
        this.obj = obj;
    }

    public RewardBaseDetailInfo getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "RewardBaseInfo [success=" + success + ", msg=" + msg + ", obj=" + obj + "]";
    }
}
