/*
 * Carries the inputs for a promotion-fee figure: product and payment-period ids, policy year, an
 * add or deduct rate, base commission and total premium. Every value, rates and amounts included,
 * is a String, so callers must parse them themselves. The class does no arithmetic, has no
 * toString and has only the default constructor.
 */
package com.evnofen.javabean;

/**
 * 推广费用
 */
public class TuiGuangFei  {
    private String productId;//主险系统id
    private String paymentPeriodId;//交费期间id
    private String policyYear;//缴费年份
    /**
     * Stored exactly as given; nothing here checks its format or range before callers read it
     * back.
     */
    private String addFeeRate;//加扣费比例
    private String strBaseYongjin;//基本佣金 
    private String strTotalFee;//总保费

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPaymentPeriodId() {
        return paymentPeriodId;
    }

    public void setPaymentPeriodId(String paymentPeriodId) {
        this.paymentPeriodId = paymentPeriodId;
    }

    public String getPolicyYear() {
        return policyYear;
    }

    public void setPolicyYear(String policyYear) {
        this.policyYear = policyYear;
    }

    public String getAddFeeRate() {
        return addFeeRate;
    }

    public void setAddFeeRate(String addFeeRate) {
        this.addFeeRate = addFeeRate;
    }

    public String getStrBaseYongjin() {
        return strBaseYongjin;
    }

    public void setStrBaseYongjin(String strBaseYongjin) {
        this.strBaseYongjin = strBaseYongjin;
    }

    public String getStrTotalFee() {
        return strTotalFee;
    }

    public void setStrTotalFee(String strTotalFee) {
        this.strTotalFee = strTotalFee;
    }
}
