/*
 * Describes one order row for display: identity, dates, product, premium and status, plus a
 * deletion marker and a display-placement flag. It also holds a flag-and-URL pair for renewal and
 * another for payment information. Every field is a string, so flags and statuses carry whatever
 * codes the data source used, and each field has a plain getter and setter. No toString is
 * defined, so printing an instance shows only the class name and hash.
 */
package com.evnofen.javabean;

public class PersonalOrder {

    private String acceptDate;
    private String appntName;
    private String insureDate;
    private String orderDetailUrl;
    private String orderNo;
    private String orderStatus;
    private String payPeriod;
    private String premium;
    private String productName;

    /**
     * Public, unlike the other fields, so it can be read or written directly or through
     * getIsDelete and setIsDelete. Both routes touch the same value.
     */
    public String isDelete;
    /**
     * Paired with renewalUrl, but the flag and the link are independent fields: setting one does
     * not clear or update the other.
     */
    private String orderRenewalFlag;
    private String renewalUrl;
    /**
     * Paired with payInfoUrl in the same way as the renewal pair. Neither setter looks at the
     * other field.
     */
    private String payInfoFlag;
    private String payInfoUrl;

    private String otherFlag;//  是否显示在现有订单上面
    /**
     * Stored separately from orderNo, and nothing here keeps the two identifiers consistent.
     */
    private String orderInfoId;

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getAppntName() {
        return appntName;
    }

    public void setAppntName(String appntName) {
        this.appntName = appntName;
    }

    public String getInsureDate() {
        return insureDate;
    }

    public void setInsureDate(String insureDate) {
        this.insureDate = insureDate;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderRenewalFlag() {
        return orderRenewalFlag;
    }

    /**
     * Writes orderRenewalFlag, even though the parameter is named renewalFlag.
     */
    public void setOrderRenewalFlag(String renewalFlag) {
        this.orderRenewalFlag = renewalFlag;
    }

    public String getRenewalUrl() {
        return renewalUrl;
    }

    public void setRenewalUrl(String renewalUrl) {
        this.renewalUrl = renewalUrl;
    }

    public String getPayInfoFlag() {
        return payInfoFlag;
    }

    public void setPayInfoFlag(String payInfoFlag) {
        this.payInfoFlag = payInfoFlag;
    }

    public String getPayInfoUrl() {
        return payInfoUrl;
    }

    public void setPayInfoUrl(String payInfoUrl) {
        this.payInfoUrl = payInfoUrl;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getOtherFlag() {
        return otherFlag;
    }

    public void setOtherFlag(String otherFlag) {
        this.otherFlag = otherFlag;
    }

    public String getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(String orderInfoId) {
        this.orderInfoId = orderInfoId;
    }
}
