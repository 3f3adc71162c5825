/*
 * In-progress withdrawal entry: bank card id, bank name, amount and a state string.
 */
package com.evnofen.restructure.me.model_bean.response;

//正在提现中 的实体
public class WithdrawcashProgressing {
    public String agentAccBankInfoId;
    public String accBankName;
    public String proposedMoney;
    public String proposeState;
}
