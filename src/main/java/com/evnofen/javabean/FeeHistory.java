/*
 * Date range stored as two plain strings, with getters only.
 */
package com.evnofen.javabean;

/**
 * 历史费用区间
 */
public class FeeHistory {
    private String startDate; // 开始时间
    private String endDate;   // 结束时间

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
