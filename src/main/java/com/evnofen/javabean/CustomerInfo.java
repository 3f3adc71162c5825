/*
 * Holds the two result fields of a save call, set once in the constructor with success as text;
 * toString is the only reader.
 */
package com.evnofen.javabean;

/**
 * 保存客户（saveCustomerInfo）的结果：success 与 msg
 */
public class CustomerInfo {
    private String success;
    private String msg;

    public CustomerInfo(String success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CustomerInfo [success=" + success + ", msg=" + msg + "]";
    }
}
