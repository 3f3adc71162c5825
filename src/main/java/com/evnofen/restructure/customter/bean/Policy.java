package com.evnofen.restructure.customter.bean;

/**
 * Describe: 保单反馈－》保单列表－》条目Bean
 */
public class Policy {
    public String R_ROWUM;

    public String appntName; //客户名称
    public String acceptDate; //最后跟踪日期
    public String insuredName; //被保险人
    public String productName; //险种名称
    public String insureDate; //投保日期
    public String payPeriod; //保障期限
    public String otherFlag; //公司标识
    public String premium; //保费
    public String orderStatus; //保单状态
    public String orderNo; //保单号
    public String birthday; //出生年月日


    public String orderDetailUrl; //保单详情Url
    public String orderInfoId; //保单详情ID

}
