/*
 * Payment-period tag model: name, numeric period id, product id and a status string.
 */
package com.evnofen.restructure.me.model_bean.response;

//推荐提成基本提成支付方式标签 数据
public class ResponseRecomFeePayment {
    public String paymentPeriodName;
    public long paymentPeriodId;
    public String productId;
    public String setStatus;

}
