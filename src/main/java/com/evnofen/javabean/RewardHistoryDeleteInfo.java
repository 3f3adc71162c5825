/*
 * Result of a delete call with text success and msg, fixed at construction and readable only
 * through toString.
 */
package com.evnofen.javabean;

/**
 * 删除历史提奖比例的结果：success 与 msg
 */
public class RewardHistoryDeleteInfo {
    private String success;
    private String msg;

    public RewardHistoryDeleteInfo(String success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RewardHistoryDeleteInfo [success=" + success + ", msg=" + msg + "]";
    }
}
