/*
 * Holds one person's income figures as strings, each with a plain getter and setter, and has a
 * toString that gives a one-line dump for logging. Values are stored exactly as given. Nothing
 * here parses, rounds or sums them, so totalIncomePreTax is not checked against the other amounts.
 */
package com.evnofen.javabean;

public class PersonalIncomeBean {
    private String premium;
    private String promotionFee;
    private String promotionFeeDetailUrl;
    private String recAgentFee;
    private String recomPrize;
    /**
     * Kept as text, so a caller must parse it before doing arithmetic. It is null until set.
     */
    private String totalIncomePreTax;


    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getTotalIncomePreTax() {
        return totalIncomePreTax;
    }

    public void setTotalIncomePreTax(String totalIncomePreTax) {
        this.totalIncomePreTax = totalIncomePreTax;
    }

    public String getRecomPrize() {
        return recomPrize;
    }

    public void setRecomPrize(String recomPrize) {
        this.recomPrize = recomPrize;
    }

    public String getPromotionFeeDetailUrl() {
        return promotionFeeDetailUrl;
    }

    public void setPromotionFeeDetailUrl(String promotionFeeDetailUrl) {
        this.promotionFeeDetailUrl = promotionFeeDetailUrl;
    }

    public String getPromotionFee() {
        return promotionFee;
    }

    public void setPromotionFee(String promotionFee) {
        this.promotionFee = promotionFee;
    }

    public String getRecAgentFee() {
        return recAgentFee;
    }

    public void setRecAgentFee(String recAgentFee) {
        this.recAgentFee = recAgentFee;
    }

    @Override
    public String toString() {
        // Lists all six fields, but not in declaration order. A field that was never set prints as
        // the text null inside the quotes, for example premium='null'.
        return new StringBuffer("PersonalIncomeBean{")
                .append("premium='").append(premium).append('\'')
                .append(", promotionFee='").append(promotionFee).append('\'')
                .append(", promotionFeeDetailUrl='").append(promotionFeeDetailUrl).append('\'')
                .append(", recomPrize='").append(recomPrize).append('\'')
                .append(", totalIncomePreTax='").append(totalIncomePreTax).append('\'')
                .append(", recAgentFee='").append(recAgentFee).append('\'')
                .append('}').toString();
    }
}
