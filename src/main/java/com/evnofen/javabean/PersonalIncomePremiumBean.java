/*
 * Carries one premium record as strings with paired accessors and a one-line toString: dates,
 * order number, applicant name, product, pay period and amount. Nothing is validated or converted,
 * so dates and amounts keep whatever format the source supplied.
 */
package com.evnofen.javabean;

public class PersonalIncomePremiumBean {
    private String acceptDate;
    private String appntName;
    private String insureDate;
    private String orderNo;
    private String payPeriod;
    /**
     * Held as text, so parse it before comparing or adding. String order differs from numeric
     * order: "9" sorts after "10".
     */
    private String premium;
    private String productName;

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    @Override
    public String toString() {
        // Prints all seven fields: order identity first, then product and payment, with insureDate
        // last. String concatenation renders a null field as null.
        return "PersonalIncomePremiumBean{" +
                "acceptDate='" + acceptDate + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", appntName='" + appntName + '\'' +
                ", productName='" + productName + '\'' +
                ", payPeriod='" + payPeriod + '\'' +
                ", premium='" + premium + '\'' +
                ", insureDate='" + insureDate + '\'' +
                '}';
    }
}
