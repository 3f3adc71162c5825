/*
 * Immutable record of the ten user and bank values gathered at member registration, all kept as
 * strings. They are set once by the constructor, and there are no getters, so toString is the only
 * way they are read back through this class.
 */
package com.evnofen.javabean;

/**
 * 会员注册时的用户及银行信息，由 JsonUtils.creteBankInfo 从 obj 构建
 */
public class BankUserInfo {
    private String mobile;
    private String name;
    private String sex;
    private String idNo;
    private String accBank;
    private String accBranchBank;
    private String accCardNo;
    private String province;
    private String city;
    private String recommendCode;

    /**
     * The ten arguments are positional and all String, so a swapped pair such as province and city
     * still compiles; keep call sites in this order.
     */
    public BankUserInfo(String mobile, String name, String sex, String idNo, String accBank,
                        String accBranchBank, String accCardNo, String province, String city,
                        String recommendCode) {
        this.mobile = mobile;
        this.name = name;
        this.sex = sex;
        this.idNo = idNo;
        this.accBank = accBank;
        this.accBranchBank = accBranchBank;
        this.accCardNo = accCardNo;
        this.province = province;
        this.city = city;
        this.recommendCode = recommendCode;
    }

    @Override
    public String toString() {
        return "BankUserInfo [mobile=" + mobile + ", name=" + name + ", sex=" + sex + ", idNo=" + idNo
                + ", accBank=" + accBank + ", accBranchBank=" + accBranchBank + ", accCardNo=" + accCardNo
                + ", province=" + province + ", city=" + city + ", recommendCode=" + recommendCode + "]";
    }
}
