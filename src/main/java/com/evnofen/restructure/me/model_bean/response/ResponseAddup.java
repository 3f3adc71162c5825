/*
 * Response model pairing an income amount with its date, both kept as strings.
 */
package com.evnofen.restructure.me.model_bean.response;

//总收益 响应值
public class ResponseAddup {
    public String incomeMoney;
    public String incomeDate;
}
