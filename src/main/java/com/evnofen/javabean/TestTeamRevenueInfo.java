/*
 * Pairs a policy holder's name with a fee string. The values are set either through the
 * two-argument constructor or through setters after the empty constructor; there is no toString,
 * so printing an instance shows the default Object form.
 */
package com.evnofen.javabean;

/**
 * 测试用的javabean
 */
public class TestTeamRevenueInfo {

    private String policyHolderName; //投保人姓名
    private String fee; //总保费 网销是实收保费。

    public TestTeamRevenueInfo() {
    }

    public TestTeamRevenueInfo(String policyHolderName, String fee) {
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
