/*
 * Plain data holder for one customer's insurance needs assessment; all six fields are public
 * strings that stay null until assigned.
 */
package com.evnofen.restructure.customter.bean;

/**
 * 保险需求评测存储的Bean
 */
public class InsuranceDemand {
    //数据库id
    public String customerId;
    //客户编号
    public String customerNo;
    //保险需求描述
    public String descripe;
    //保险需求评测标识
    public String isInsuranceAssessment;
    //保险需求评测链接
    public String testUrl;
    //客户名称
    public String customerName;

    public InsuranceDemand() {
    }

}
