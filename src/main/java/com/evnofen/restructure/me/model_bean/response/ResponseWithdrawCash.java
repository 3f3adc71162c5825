/*
 * Withdrawal response with target bank card id, bank name and proposed amount, all strings.
 */
package com.evnofen.restructure.me.model_bean.response;

//提现时会用到的响应数据 ：
public class ResponseWithdrawCash {

    //指定银行ID
    public String agentAccBankInfoId;
    public String accBankName;
    public String proposedMoney;
}
