/*
 * Income statistics response with totals, this month's income, current balance, withdrawn amount
 * and a password-set flag, all strings.
 */
package com.evnofen.restructure.me.model_bean.response;

//收益统计数据返回
public class ResponseIncomeCount {
    public String amountOfIncome;
    public String incomethIsMonth;
    public String balanceNow; //可提现数据
    public String withdrawCash;
    public String isProposedPwd;
}
