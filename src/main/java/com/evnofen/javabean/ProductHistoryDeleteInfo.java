/*
 * Result of a delete call with text success and msg, fixed at construction and readable only
 * through toString.
 */
package com.evnofen.javabean;

/**
 * 删除产品历史的结果：success 与 msg
 */
public class ProductHistoryDeleteInfo {
    private String success;
    private String msg;

    public ProductHistoryDeleteInfo(String success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ProductHistoryDeleteInfo [success=" + success + ", msg=" + msg + "]";
    }
}
