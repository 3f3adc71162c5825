/*
 * Referrer commission history entry holding a policy year, fee rates and an edit flag, all as
 * strings.
 */
package com.evnofen.restructure.me.model_bean.response;

//推荐人提成 历史
public class ResponseRecomFeeHistory {
    public String policyYear;
    public String isEdit; //是否选中
    public String basicFeeRate;
    public String remainFeeRate;
    public String totalExpandFeeRate;
    public String totalFeeRate;
}
