/*
 * Serializable bean for one customer record, so it can be passed between screens in an Intent or
 * Bundle. Most values come in pairs of a code and its display name, kept in separate fields that
 * no method links. Only some fields have setters: the id, age, district, QQ, WeChat, grade, type,
 * source, follow-up status and image URL can only be read. toString prints every field in
 * declaration order.
 */
package com.evnofen.javabean;

import java.io.Serializable;

/**
 * 客户详情（customerDetailInfo / saveCustomerInfo 返回的 obj）。带 Name 后缀的是显示名，其余为代码。
 */
public class CustomerDetailInfo implements Serializable {
    private String customerId;         // 客户编号
    private String name;               // 姓名
    private String sex;                // 性别代码
    private String sexName;            // 性别
    private String age;                // 年龄
    private String birthday;           // 生日
    private String mobile;             // 手机号
    private String idType;             // 证件类型代码
    private String idTypeName;         // 证件类型
    private String idNo;               // 证件号码
    private String province;           // 省代码
    private String provinceName;       // 省
    private String city;               // 市代码
    private String cityName;           // 市
    private String country;            // 区县
    private String street;             // 街道地址
    private String email;              // 邮箱
    private String QQ;                 // QQ
    private String weChat;             // 微信
    private String remark;             // 备注
    private String accBank;            // 开户行代码
    private String accBankName;        // 开户行
    private String accBranchBank;      // 开户支行
    private String accNo;              // 银行卡号
    private String custGrade;          // 客户等级代码
    private String custGradeName;      // 客户等级
    private String custType;           // 客户类型代码
    private String custTypeName;       // 客户类型
    private String custSource;         // 客户来源代码
    private String custSourceName;     // 客户来源
    private String followSchedule;     // 跟进状态代码
    private String followScheduleName; // 跟进状态
    private String customerImageUrl;   // 客户头像

    /**
     * Leaves every field null, so values arrive through the setters or by reflection.
     */
    public CustomerDetailInfo() {
    }

    /**
     * No setter, so the id stays whatever the object was filled with, and edits made through the
     * setters keep pointing at the same customer.
     */
    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    /**
     * The name and mobile setters store the value as given, without trimming or checks.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Sets only the code; sexName is separate, so set both, or the screen can show a stale label,
     * e.g. sex changed while sexName still holds the old name.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * age has no setter and is not derived from birthday, so changing the birthday leaves age as
     * it was.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdType() {
        return idType;
    }

    /**
     * Same pairing as sex: idTypeName is not updated here.
     */
    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdTypeName() {
        return idTypeName;
    }

    public void setIdTypeName(String idTypeName) {
        this.idTypeName = idTypeName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Changing province does not touch provinceName, city or cityName; any of those that should
     * change must be set separately.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * country has no setter, unlike province and city, so a district change cannot be written into
     * this object.
     */
    public String getCountry() {
        return country;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * QQ and weChat have getters only.
     */
    public String getQQ() {
        return QQ;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAccBank() {
        return accBank;
    }

    /**
     * Sets the bank code only; accBankName must be set as well for the display name to follow.
     */
    public void setAccBank(String accBank) {
        this.accBank = accBank;
    }

    public String getAccBankName() {
        return accBankName;
    }

    public void setAccBankName(String accBankName) {
        this.accBankName = accBankName;
    }

    public String getAccBranchBank() {
        return accBranchBank;
    }

    public void setAccBranchBank(String accBranchBank) {
        this.accBranchBank = accBranchBank;
    }

    public String getAccNo() {
        return accNo;
    }

    /**
     * Stored as plain text, with no format check here.
     */
    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    /**
     * Grade, type, source and follow-up status, together with their names, have getters only, so
     * they cannot be edited through this class.
     */
    public String getCustGrade() {
        return custGrade;
    }

    public String getCustGradeName() {
        return custGradeName;
    }

    public String getCustType() {
        return custType;
    }

    public String getCustTypeName() {
        return custTypeName;
    }

    public String getCustSource() {
        return custSource;
    }

    public String getCustSourceName() {
        return custSourceName;
    }

    public String getFollowSchedule() {
        return followSchedule;
    }

    public String getFollowScheduleName() {
        return followScheduleName;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    @Override
    public String toString() {
        // Prints all 33 fields, with unset ones shown as "null".
        return "CustomerDetailInfo ["
                + "customerId=" + customerId
                + ", name=" + name
                + ", sex=" + sex
                + ", sexName=" + sexName
                + ", age=" + age
                + ", birthday=" + birthday
                + ", mobile=" + mobile
                + ", idType=" + idType
                + ", idTypeName=" + idTypeName
                + ", idNo=" + idNo
                + ", province=" + province
                + ", provinceName=" + provinceName
                + ", city=" + city
                + ", cityName=" + cityName
                + ", country=" + country
                + ", street=" + street
                + ", email=" + email
                + ", QQ=" + QQ
                + ", weChat=" + weChat
                + ", remark=" + remark
                + ", accBank=" + accBank
                + ", accBankName=" + accBankName
                + ", accBranchBank=" + accBranchBank
                + ", accNo=" + accNo
                + ", custGrade=" + custGrade
                + ", custGradeName=" + custGradeName
                + ", custType=" + custType
                + ", custTypeName=" + custTypeName
                + ", custSource=" + custSource
                + ", custSourceName=" + custSourceName
                + ", followSchedule=" + followSchedule
                + ", followScheduleName=" + followScheduleName
                + ", customerImageUrl=" + customerImageUrl
                + "]";
    }
}
