package com.evnofen.restructure.backlog.model_bean;

/**
 * 功能说明:待办页面数据结构
 */

public class ResponseBacklogIndex
{
    public String targetIncome; //当前用户目标收入
    public String incomeFlag; //用户是否设置目标收入（ N-未设置;Y-已设置;）
    /**
     * Rates, ranks and amounts here are strings and must be parsed before any arithmetic.
     */
    public String progressRate; //目标进度(当前收入/目标收入)
    public String progressMsg; //进度提示语
    public String monthRank; //本月或上月排行
    public String totalRank; //总排行第几名
    public String rankProgress; //排行榜进度(保留两位小数)
}
