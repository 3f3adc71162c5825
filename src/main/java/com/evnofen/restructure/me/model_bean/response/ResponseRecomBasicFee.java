/*
 * Referrer base commission response: policy year, several fee rates and an execution date range,
 * every value kept as a string.
 */
package com.evnofen.restructure.me.model_bean.response;

//获取推荐人基本提成
public class ResponseRecomBasicFee {
    public String policyYear;
    public String basicFeeRate;
    public String totalFeeRate;
    public String execStartDate;
    public String execEndDate;
    public String remainFeeRate;
    public String totalExpandFeeRate;

}
