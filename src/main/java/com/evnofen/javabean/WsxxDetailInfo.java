/*
 * Holds one online-sales member's details: personal and bank-account data, the referral code, the
 * linked agent's id, name and phone, share and quick-register links, a group-leader flag and a
 * direct-member count. All seventeen fields are Strings and can be set through setters. The ten
 * personal and bank values can also be set through the ten-argument constructor. Many fields match
 * UserBaseInfoBean, with idNo spelled differently from idNO, but the two classes are not linked to
 * each other.
 */
package com.evnofen.javabean;

/**
 * 网销信息的 javaBean 对象
 */
public class WsxxDetailInfo {

    private String accBank;//银行名称
    private String accBranchBank; //开户支行
    private String accCardNo;//银行账户
    private String mobile;//手机号码
    private String name;//姓名
    private String sex;//性别
    private String idNo;//身份证号码
    private String province;//开户地区（省）
    private String city;//开户地区（市）
    private String recommendCode;//推荐码
    private String agentId; //代理人id
    private String agentName; //代理人姓名
    private String agentMobile;//代理人的电话
    /**
     * Stored as given; no URL format is checked here.
     */
    private String sharePageUrl;// 分享页面url
    private String quicklyRegisterUrl;//快速注册链接
    /**
     * Held as a String rather than a boolean, and this class does not define which values mean
     * yes.
     */
    private String isGroupLeader;//是否为组长
    /**
     * A count kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String memberSumNext;//直属人数

    /**
     * Every field starts null until its setter is called.
     */
    public WsxxDetailInfo() {
    }

    /**
     * The parameter order differs from the field declaration order: it starts with mobile and puts
     * accBank after idNo. Because every parameter is a String, a swapped argument still compiles.
     * The agent fields, the two URLs, isGroupLeader and memberSumNext are not parameters and stay
     * null.
     */
    public WsxxDetailInfo(String mobile, String name, String sex, String idNo, String accBank, String accBranchBank, String accCardNo, String province, String city, String recommendCode) {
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAccBank() {
        return accBank;
    }

    public void setAccBank(String accBank) {
        this.accBank = accBank;
    }

    public String getAccBranchBank() {
        return accBranchBank;
    }

    public void setAccBranchBank(String accBranchBank) {
        this.accBranchBank = accBranchBank;
    }

    public String getAccCardNo() {
        return accCardNo;
    }

    public void setAccCardNo(String accCardNo) {
        this.accCardNo = accCardNo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public String getQuicklyRegisterUrl() {
        return quicklyRegisterUrl;
    }

    public void setQuicklyRegisterUrl(String quicklyRegisterUrl) {
        this.quicklyRegisterUrl = quicklyRegisterUrl;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getIsGroupLeader() {
        return isGroupLeader;
    }

    public void setIsGroupLeader(String isGroupLeader) {
        this.isGroupLeader = isGroupLeader;
    }

    public String getMemberSumNext() {
        return memberSumNext;
    }

    public void setMemberSumNext(String memberSumNext) {
        this.memberSumNext = memberSumNext;
    }

    /**
     * Prints sixteen of the seventeen fields in an order that differs from the declarations.
     * memberSumNext is not included, so a logged instance does not show the direct-member count;
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "WsxxDetailInfo{" +
                "accBank='" + accBank + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", idNo='" + idNo + '\'' +
                ", accBranchBank='" + accBranchBank + '\'' +
                ", accCardNo='" + accCardNo + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", recommendCode='" + recommendCode + '\'' +
                ", sharePageUrl='" + sharePageUrl + '\'' +
                ", quicklyRegisterUrl='" + quicklyRegisterUrl + '\'' +
                ", agentMobile='" + agentMobile + '\'' +
                ", agentName='" + agentName + '\'' +
                ", agentId='" + agentId + '\'' +
                ", isGroupLeader='" + isGroupLeader + '\'' +
                '}';
    }
}
