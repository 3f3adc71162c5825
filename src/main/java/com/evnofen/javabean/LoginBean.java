/*
 * Holds the account data from a login: identity and status codes, profile and share addresses, a
 * recommendation code, the agent's contact details and a list of InsuranceConsulter entries. Every
 * code is a string, so checks compare against text such as "1", not against numbers.
 */
package com.evnofen.javabean;

import java.util.List;

public class LoginBean {
    private String agentId;
    //1-注册并认证过 2-未注册（验证码登录） 3-注册无认证 4-黑名单
    private String ifcomit;
    //手机号
    private String Mobile;
    //用户头像地址
    private String imageUrl;
    //是否是组长 ，1是，2否
    private  String isGroupLeader;
    //分享页面 url 地址
    private  String sharePageUrl;
    private  String recomeCode;
    //快速注册 url
    private  String quicklyRegisterUrl;
    // 经纪人名
    private String agentName ;
    // 经纪人手机号
    private String agentMobile;

    /**
     * Neither constructor sets this list and toString leaves it out, so a logged LoginBean never
     * shows the consulter entries.
     */
    private List<InsuranceConsulter> insuranceConsulting;

    public LoginBean() {
    }

    /**
     * The parameter order (Mobile, isGroupLeader, ifcomit, agentId) does not follow the field
     * order, and all four are Strings, so swapped arguments still compile. Every field this
     * constructor does not take stays null.
     */
    public LoginBean(String Mobile, String isGroupLeader, String ifcomit, String agentId) {
        this.Mobile = Mobile;
        this.isGroupLeader = isGroupLeader;
        this.ifcomit = ifcomit;
        this.agentId =agentId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getIfcomit() {
        return ifcomit;
    }

    public void setIfcomit(String ifcomit) {
        this.ifcomit = ifcomit;
    }

    public String getIsGroupLeader() {
        return isGroupLeader;
    }

    public void setIsGroupLeader(String isGroupLeader) {
        this.isGroupLeader = isGroupLeader;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getQuicklyRegisterUrl() {
        return quicklyRegisterUrl;
    }

    public void setQuicklyRegisterUrl(String quicklyRegisterUrl) {
        this.quicklyRegisterUrl = quicklyRegisterUrl;
    }

    public String getRecomeCode() {
        return recomeCode;
    }

    public void setRecomeCode(String recomeCode) {
        this.recomeCode = recomeCode;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public List<InsuranceConsulter> getInsuranceConsulting() {
        return insuranceConsulting;
    }

    public void setInsuranceConsulting(List<InsuranceConsulter> insuranceConsulting) {
        this.insuranceConsulting = insuranceConsulting;
    }

    @Override
    public String toString() {
        // Prints each field in single quotes, so unset values show as 'null'.
        final StringBuffer sb = new StringBuffer("LoginBean{");
        sb.append("agentId='").append(agentId).append('\'');
        sb.append(", ifcomit='").append(ifcomit).append('\'');
        sb.append(", Mobile='").append(Mobile).append('\'');
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append(", isGroupLeader='").append(isGroupLeader).append('\'');
        sb.append(", sharePageUrl='").append(sharePageUrl).append('\'');
        sb.append(", recomeCode='").append(recomeCode).append('\'');
        sb.append(", quicklyRegisterUrl='").append(quicklyRegisterUrl).append('\'');
        sb.append(", agentMobile='").append(agentMobile).append('\'');
        sb.append(", agentName='").append(agentName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
