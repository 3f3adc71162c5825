/*
 * One history row: the four server values come from the constructor, and slideView is attached
 * later from outside while the row is on screen.
 */
package com.evnofen.javabean;

import com.evnofen.agent.SlideView;

/**
 * 历史提奖比例列表的一行；列表显示时还记着这一行的 SlideView
 */
public class RewardHistoryListDetailInfo {
    private int agentRecomExtraFeeId; // 临时提奖比例编号
    private String startDate;         // 开始时间
    private String endDate;           // 结束时间
    private String isDelete;          // 是否可删除
    /**
     * Not from the server: starts null and holds whichever SlideView was last set, so a view that
     * has since been recycled can still be referenced here.
     */
    private SlideView slideView;

    public RewardHistoryListDetailInfo(int agentRecomExtraFeeId, String startDate, String endDate, String isDelete) {
        this.agentRecomExtraFeeId = agentRecomExtraFeeId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isDelete = isDelete;
    }

    public int getAgentRecomExtraFeeId() {
        return agentRecomExtraFeeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * isDelete has a setter but no getter, so its value can be changed but not read through this
     * class.
     */
    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
