/*
 * Stores a single flat record of ten String values, with plain getters and setters and no envelope
 * or nested types. The values include a premium, a contract id, payment period fields, a preview
 * image reference and a rank.
 */
package com.evnofen.agent.bean;

public class RealTimeOrderBean {

    /**
     * Every field is a String, including annualPrem and contractId, which OrderListBean holds as a
     * double and an int. Summing or comparing them needs a conversion first.
     */
    private String annualPrem;
    private String branchAbbrName;
    private String contractId;
    private String memberName;
    /**
     * paymentPeriod, paymentPeriodDesc and paymentPeriodType are stored separately. Setting one
     * leaves the other two unchanged, and nothing here keeps the description consistent with them.
     */
    private String paymentPeriod;
    private String paymentPeriodDesc;
    private String paymentPeriodType;
    private String previewOrderImg;
    private String productAbbrName;
    /**
     * rank is text, so ordering by it as a String puts "10" before "9".
     */
    private String rank;

    public String getAnnualPrem() {
        return annualPrem;
    }

    public String getBranchAbbrName() {
        return branchAbbrName;
    }

    public String getContractId() {
        return contractId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    public String getPaymentPeriodDesc() {
        return paymentPeriodDesc;
    }

    public String getPaymentPeriodType() {
        return paymentPeriodType;
    }

    public String getPreviewOrderImg() {
        return previewOrderImg;
    }

    public String getProductAbbrName() {
        return productAbbrName;
    }

    public String getRank() {
        return rank;
    }

    public void setAnnualPrem(String annualPrem) {
        this.annualPrem = annualPrem;
    }

    public void setBranchAbbrName(String branchAbbrName) {
        this.branchAbbrName = branchAbbrName;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setPaymentPeriod(String paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public void setPaymentPeriodDesc(String paymentPeriodDesc) {
        this.paymentPeriodDesc = paymentPeriodDesc;
    }

    public void setPaymentPeriodType(String paymentPeriodType) {
        this.paymentPeriodType = paymentPeriodType;
    }

    public void setPreviewOrderImg(String previewOrderImg) {
        this.previewOrderImg = previewOrderImg;
    }

    public void setProductAbbrName(String productAbbrName) {
        this.productAbbrName = productAbbrName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
