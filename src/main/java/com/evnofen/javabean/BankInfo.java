/*
 * Result holder fixed at construction, with success kept as text; toString is the only reader and
 * prints obj through BankUserInfo.toString.
 */
package com.evnofen.javabean;

/**
 * creteBankInfo 的结果：success、msg 与 obj
 */
public class BankInfo {
    private String success;
    private String msg;
    private BankUserInfo obj;

    public BankInfo(String success, String msg, BankUserInfo obj) {
        this.success = success;
        this.msg = msg;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "BankInfo [success=" + success + ", msg=" + msg + ", obj=" + obj + "]";
    }
}
