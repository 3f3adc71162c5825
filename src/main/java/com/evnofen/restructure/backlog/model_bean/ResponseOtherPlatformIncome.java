/*
 * Response record for one income entry, with its id, date and amount all kept as strings.
 */
package com.evnofen.restructure.backlog.model_bean;

public class ResponseOtherPlatformIncome
{
    public String otherPlatformIncomeId; //主键id(异常状态id为-1)
    public String incomeDate; //收入日期
    public String income; //收入金额
}
