/*
 * Plain record of the user's profile, bank fields and referral links. CompleteInformationAct reads
 * mobile, agentId, isGroupLeader, memberSumNext, sharePageUrl, quicklyRegisterUrl, agentMobile and
 * agentName from it after a save. agentId is a primitive long, so it defaults to zero rather than
 * null.
 */
package com.evnofen.restructure.login.model_bean;

import com.evnofen.javabean.InsuranceConsulter;

import java.util.List;

/**
 * 登陆用户信息
 */

public class UserInfo {

    public String mobile;
    public long agentId;
    public String isGroupLeader;
    /**
     * 单次完善信息后的排名
     */
    public String memberSumNext;
    public String name;
    public String idNO;
    public String province;
    public String city;
    public String sex;
    public String accCardNo;
    public String accBank;
    public String accBranchBank;
    public String recommendCode;
    /**
     * 大师理财师分享页面地址
     */
    public String sharePageUrl;
    /**
     * 推荐注册链接
     */
    public String quicklyRegisterUrl;
    /**
     * 大师手机号码
     */
    public String agentMobile;
    /**
     * 大师名字
     */
    public String agentName;
    public List<InsuranceConsulter> insuranceConsulting;

}
