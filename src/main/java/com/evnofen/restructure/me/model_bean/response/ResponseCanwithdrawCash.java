package com.evnofen.restructure.me.model_bean.response;

//是否可提现
public class ResponseCanwithdrawCash {
    /**
     * isCertification is a String flag; any field not set stays null.
     */
    public String isCertification;//是否有实名认证
    public String certificationUrl;  //认证通道
    public String certificationShowUrl; //认证展示url
    public String certificationRealName; //认证姓名
    public String proposedMoney;
    public String proposedRuleUrl; //可提现规则 跳转url
}
