/*
 * Holds a user's profile as Strings: identity, bank account, region, contact and WeChat details,
 * company and self-introduction. An instance can be filled in one step through the long
 * constructor or field by field through setters, and clone gives a field-for-field copy whose
 * later setter calls do not touch the original. Several values come in pairs, a plain field and
 * one ending in tr, such as province and provincetr. Nothing here keeps a pair in step, so each
 * one must be set on its own.
 */
package com.evnofen.javabean;

/**
 * 用户的基本信息
 */
public class UserBaseInfoBean implements Cloneable {

    private String sex;	//性别
    private String idNO;	//身份证号码
    private String idNOtr;
    /**
     * Not a parameter of the long constructor, so it stays null until setImageUrl is called.
     */
    private String imageUrl; //微信头像
    private String accCardNo;	//银行卡号
    private String city ;	//城市
    private String name;	//姓名
    private String recommendCode;//推荐人代码
    private String provincetr;	//省份 传入
    private String citytr;	//城市 传入
    private String province;	//省份
    private String accCardNotr;	//银行卡号 传入
    private String accBank; //银行类型
    private String accBranchBank; //支行信息
    private String accBanktr;
    private String mobile;	//手机号
    /**
     * Like imageUrl and weChatUrl, this is left null by the long constructor and can be set only
     * through its setter.
     */
    private String weChat; //微信账号
    private String weChatUrl;    //微信二维码链接
    private String company;//公司
    private String selfIntroduction;//个人介绍


    /**
     * Every field starts null until its setter is called.
     */
    public UserBaseInfoBean() {
    }

    /**
     * Takes 17 Strings in an order that differs from the field declarations. Because every
     * parameter is a String, swapped arguments still compile, so callers must follow this
     * parameter order exactly. imageUrl, weChat and weChatUrl are not parameters and stay null.
     */
    public UserBaseInfoBean(String sex, String idNO, String idNOtr, String accCardNo, String city, String name, String recommendCode,
                            String provincetr, String citytr, String province, String accCardNotr, String accBank, String accBranchBank,
                            String accBanktr, String mobile,String company,String selfIntroduction) {
        this.sex = sex;
        this.idNO = idNO;
        this.idNOtr = idNOtr;
        this.accCardNo = accCardNo;
        this.city = city;
        this.name = name;
        this.recommendCode = recommendCode;
        this.provincetr = provincetr;
        this.citytr = citytr;
        this.province = province;
        this.accCardNotr = accCardNotr;
        this.accBank = accBank;
        this.accBranchBank = accBranchBank;
        this.accBanktr = accBanktr;
        this.mobile = mobile;
        this.company = company;
        this.selfIntroduction = selfIntroduction;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNO() {
        return idNO;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public String getIdNOtr() {
        return idNOtr;
    }

    public void setIdNOtr(String idNOtr) {
        this.idNOtr = idNOtr;
    }

    public String getAccCardNo() {
        return accCardNo;
    }

    public void setAccCardNo(String accCardNo) {
        this.accCardNo = accCardNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getProvincetr() {
        return provincetr;
    }

    public void setProvincetr(String provincetr) {
        this.provincetr = provincetr;
    }

    public String getCitytr() {
        return citytr;
    }

    public void setCitytr(String citytr) {
        this.citytr = citytr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAccCardNotr() {
        return accCardNotr;
    }

    public void setAccCardNotr(String accCardNotr) {
        this.accCardNotr = accCardNotr;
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

    public String getAccBanktr() {
        return accBanktr;
    }

    public void setAccBanktr(String accBanktr) {
        this.accBanktr = accBanktr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Includes all twenty fields, id and bank card numbers among them, in declaration order; null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "UserBaseInfoBean{" +
                "sex='" + sex + '\'' +
                ", idNO='" + idNO + '\'' +
                ", idNOtr='" + idNOtr + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", accCardNo='" + accCardNo + '\'' +
                ", city='" + city + '\'' +
                ", name='" + name + '\'' +
                ", recommendCode='" + recommendCode + '\'' +
                ", provincetr='" + provincetr + '\'' +
                ", citytr='" + citytr + '\'' +
                ", province='" + province + '\'' +
                ", accCardNotr='" + accCardNotr + '\'' +
                ", accBank='" + accBank + '\'' +
                ", accBranchBank='" + accBranchBank + '\'' +
                ", accBanktr='" + accBanktr + '\'' +
                ", mobile='" + mobile + '\'' +
                ", weChat='" + weChat + '\'' +
                ", weChatUrl='" + weChatUrl + '\'' +
                ", company='" + company + '\'' +
                ", selfIntroduction='" + selfIntroduction + '\'' +
                '}';
    }

    /**
     * Returns a shallow copy made by Object.clone, which copies each field reference. The fields
     * are immutable Strings, so setting a field on the copy leaves the original unchanged. The
     * class implements Cloneable, so super.clone does not throw here.
     */
    @Override
    public UserBaseInfoBean clone() {
        UserBaseInfoBean userBaseInfoBean = null;
        try {
            userBaseInfoBean = (UserBaseInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // If the exception branch were reached, it would print to standard error and fall
            // through, so the method would return null.
            e.printStackTrace();
        }
        return userBaseInfoBean;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getWeChatUrl() {
        return weChatUrl;
    }

    public void setWeChatUrl(String weChatUrl) {
        this.weChatUrl = weChatUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }
}
