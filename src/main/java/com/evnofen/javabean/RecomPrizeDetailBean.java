/*
 * Two read-only strings; value holds the amount as text, so any arithmetic needs parsing first.
 */
package com.evnofen.javabean;

/**
 * 推荐奖明细（ownerIncomeRecomPrizeDetailList 列表的一项）
 */
public class RecomPrizeDetailBean {
    private String agentName; // 被推荐人姓名
    private String value;     // 推荐奖金额

    public String getAgentName() {
        return agentName;
    }

    public String getValue() {
        return value;
    }
}
