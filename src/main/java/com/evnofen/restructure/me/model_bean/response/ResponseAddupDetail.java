/*
 * Response model listing fee items as strings, one of them a URL; nothing here parses or totals
 * them.
 */
package com.evnofen.restructure.me.model_bean.response;

//累计本月总额 各项明细数据
public class ResponseAddupDetail {
    public String promotionFee;
    public String promotionFeeUrl;
    public String recAgentFee;
    public String recomPrize;
    public String remainFee;
    public String taxFee;
}
