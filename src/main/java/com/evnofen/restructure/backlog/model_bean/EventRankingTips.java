/*
 * Event that pairs a ranking tip text with the page index it belongs to; both are fixed at
 * construction and only read afterwards through getters.
 */
package com.evnofen.restructure.backlog.model_bean;

/**
 * 业绩排行发生了展示变动，使用此类型事件进行同步
 */
public class EventRankingTips
{
    private int page;   //    0:本周或上周排行  1:本月或上月排行
    private String tips;    //内容

    public EventRankingTips(int page, String tips)
    {
        this.page = page;
        this.tips = tips;
    }

    public int getPage()
    {
        return page;
    }

    public String getTips()
    {
        return tips;
    }
}
