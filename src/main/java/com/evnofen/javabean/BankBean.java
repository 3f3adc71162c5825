/*
 * Read-only holder for one bank: three strings with getters only, which stay null unless something
 * fills them by reflection.
 */
package com.evnofen.javabean;

/**
 * 银行（memberRegisterGetBankInfo 返回列表的一项）
 */
public class BankBean {
    private String bankId;   // 银行编号
    private String bankCode; // 银行代码
    private String bankName; // 银行名称

    public String getBankId() {
        return bankId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
