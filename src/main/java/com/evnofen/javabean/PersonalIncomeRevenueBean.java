/*
 * Pairs a policy holder's name with a fee string. The no-argument constructor leaves both null,
 * and the two-argument one fills them in that order.
 */
package com.evnofen.javabean;

public class PersonalIncomeRevenueBean {
   private String policyHolderName;
   private String fee;

    public PersonalIncomeRevenueBean() {
    }

    public PersonalIncomeRevenueBean(String policyHolderName, String fee) {
        this.policyHolderName = policyHolderName;
        this.fee = fee;
    }

    public String getPolicyHolderName() {
        return policyHolderName;
    }

    public void setPolicyHolderName(String policyHolderName) {
        this.policyHolderName = policyHolderName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
