/*
 * Holds team income totals as strings: basic and float promotion fees, basic and float
 * recommendation prizes, the overall promotion fee, the premium total and pre-tax income. Each has
 * a plain getter and setter, and none is derived from another here. For example, totalPromotionFee
 * is not checked against totalBasicPromotionFee plus totalFloatPromotionFee.
 */
package com.evnofen.javabean;

public class TeamIncomeBean {

    /**
     * Text, not a number, so each value must be parsed before summing. "12.50" and "3.50" give
     * 16.00 only after conversion; joining them as strings would give "12.503.50".
     */
    private String totalBasicPromotionFee;
    private String totalBasicRecomPrize;
    private String totalFloatPromotionFee;
    private String totalFloatRecomPrize;
    private String totalIncomePreTax;
    private String totalPremium;
    private String totalPromotionFee;

    public String getTotalBasicPromotionFee() {
        return totalBasicPromotionFee;
    }

    public void setTotalBasicPromotionFee(String totalBasicPromotionFee) {
        this.totalBasicPromotionFee = totalBasicPromotionFee;
    }

    public String getTotalBasicRecomPrize() {
        return totalBasicRecomPrize;
    }

    public void setTotalBasicRecomPrize(String totalBasicRecomPrize) {
        this.totalBasicRecomPrize = totalBasicRecomPrize;
    }

    public String getTotalFloatPromotionFee() {
        return totalFloatPromotionFee;
    }

    public void setTotalFloatPromotionFee(String totalFloatPromotionFee) {
        this.totalFloatPromotionFee = totalFloatPromotionFee;
    }

    public String getTotalFloatRecomPrize() {
        return totalFloatRecomPrize;
    }

    public void setTotalFloatRecomPrize(String totalFloatRecomPrize) {
        this.totalFloatRecomPrize = totalFloatRecomPrize;
    }

    public String getTotalIncomePreTax() {
        return totalIncomePreTax;
    }

    public void setTotalIncomePreTax(String totalIncomePreTax) {
        this.totalIncomePreTax = totalIncomePreTax;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getTotalPromotionFee() {
        return totalPromotionFee;
    }

    public void setTotalPromotionFee(String totalPromotionFee) {
        this.totalPromotionFee = totalPromotionFee;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from the declarations, with totalIncomePreTax
        // second and totalPremium last. Every value is wrapped in quotes, and an unset field shows
        // as null.
        return new StringBuffer("TeamIncomeBean{")
                .append("totalBasicPromotionFee='").append(totalBasicPromotionFee).append('\'')
                .append(", totalIncomePreTax='").append(totalIncomePreTax).append('\'')
                .append(", totalBasicRecomPrize='").append(totalBasicRecomPrize).append('\'')
                .append(", totalFloatRecomPrize='").append(totalFloatRecomPrize).append('\'')
                .append(", totalFloatPromotionFee='").append(totalFloatPromotionFee).append('\'')
                .append(", totalPromotionFee='").append(totalPromotionFee).append('\'')
                .append(", totalPremium='").append(totalPremium).append('\'')
                .append('}').toString();
    }
}
