/*
 * Row model shared by the customer list and contact import. The server-side values are read-only
 * except name, mobile and importFlag. sortLetters and selected are set by the client to group rows
 * and track checks. Because the class is Serializable, a whole row can be passed between screens.
 */
package com.evnofen.javabean;

import java.io.Serializable;

/**
 * 客户列表的一行（customerList 返回列表的一项，或通讯录里的一个联系人）。
 * sortLetters 与 selected 只在客户端使用。
 */
public class SortModel implements Serializable {
    /**
     * Only customerName, customerMobile, importFlag, sortLetters and selected have setters; the
     * other fields stay as they were filled.
     */
    private String customerId;          // 客户编号
    private String customerName;        // 客户姓名
    private String customerMobile;      // 客户手机号
    private String customerImageUrl;    // 客户头像
    private String custGrade;           // 客户等级
    private String custType;            // 客户类型
    private String isComplete;          // 资料是否完整 Y/N
    private String isAccepedOrder;      // 是否已成交 Y/N
    private String insuredSavePageUrl;  // 完善资料页面
    private String importFlag;          // 是否已导入 Y
    private String sortLetters;         // 拼音首字母，A-Z 或 #
    /**
     * Not transient, so serializing a row keeps its check state and sort letter along with the
     * server fields.
     */
    private boolean selected;           // 是否被勾选

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public String getCustGrade() {
        return custGrade;
    }

    public String getCustType() {
        return custType;
    }

    /**
     * Flags are text, so test them with "Y".equals(...), which also treats null as no.
     */
    public String getIsComplete() {
        return isComplete;
    }

    public String getIsAccepedOrder() {
        return isAccepedOrder;
    }

    public String getInsuredSavePageUrl() {
        return insuredSavePageUrl;
    }

    public String getImportFlag() {
        return importFlag;
    }

    public void setImportFlag(String importFlag) {
        this.importFlag = importFlag;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * No check is made here; whatever string is passed is what grouping code will read back.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
