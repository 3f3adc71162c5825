package com.evnofen.restructure.me.model_bean;

//提现历史 模型数据
public class WithdrawcashHistory {
    /**
     * Every value is a String, amounts and dates included; parse them before any arithmetic.
     */
    public String accBankId; //提现银行ID
    public String remainFee; //提现转账金额


    public String serivalNo; //提现流水号
    public String feeCount; //提现手续费
    public String feeDate; //提现时间
    public String feeType; //提现状态
    public String feeTypeCode; //提现状态码

}
