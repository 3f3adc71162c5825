/*
 * Pairs an agent name with one money amount, which Gson can fill from any of several JSON keys.
 */
package com.evnofen.javabean;

import com.google.gson.annotations.SerializedName;

public class TeamIncomeDetailBean {
    private String agentName;
    /**
     * Gson reads money or any listed alternate. If an object has several of them, the last one
     * read wins, and serializing always writes the key money.
     */
    @SerializedName(value = "money", alternate = {"value","totalPremium","totalPromotionFee","basicPromotionFee","floatPromotionFee","basicRecomPrize","floatRecomPrize"})
    private String money;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return new StringBuffer("TeamIncomeDetailBean{")
                .append("agentName='").append(agentName).append('\'')
                .append(", money='").append(money).append('\'')
                .append('}').toString();
    }

}
