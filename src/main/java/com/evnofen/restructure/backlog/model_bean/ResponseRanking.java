/*
 * Response for one ranking page: a tip text, the page's RankingInfo rows, and a separate list for
 * the current user's own rows; each RankingInfo keeps id, name, rank and income as strings.
 */
package com.evnofen.restructure.backlog.model_bean;

import java.util.List;

/**
 * 排行榜分页信息
 */
public class ResponseRanking
{
    public String tipIncome; //周/月提示语
    public List<RankingInfo> rankInfoList;  //用户头像、当前用户、排行、收入信息集合
    public List<RankingInfo> myRankInfoList;    //分页查询頭部特殊處理，显示当前用户自己的排行

    public static class RankingInfo
    {
        public String agentId; //代理人id
        public String agentName; //代理人姓名
        public String rankInfo; //排行
        public String income; //累计收入/月收入/周收入
    }
}
