/*
 * Immutable result pair; because success is text, compare it as a string, e.g.
 * "true".equals(getSuccess()), not as a boolean.
 */
package com.evnofen.javabean;

/**
 * 保存临时提奖比例（saveAgentRecomExtraFee）的结果：success 为文本 "true"/"false"
 */
public class RewardExtraProportionInfo {
    private String success;
    private String msg;

    public RewardExtraProportionInfo(String success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "RewardExtraProportionInfo [success=" + success + ", msg=" + msg + "]";
    }
}
