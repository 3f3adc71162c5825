/*
 * Previous day's settlement response: four fee amounts plus a URL, all kept as strings.
 */
package com.evnofen.restructure.me.model_bean.response;

//昨日结算
public class ResponseSettlement {
    public String recomPrize;
    public String recAgentFee;
    public String promotionFee;
    public String remainFee;
    public String promotionFeeUrl;
}
