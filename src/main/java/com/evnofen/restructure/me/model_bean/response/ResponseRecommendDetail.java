/*
 * Referrer detail entry pairing an agent name with one string value.
 */
package com.evnofen.restructure.me.model_bean.response;

//获取推荐人详细提成数据
public class ResponseRecommendDetail {
    public String value;

    public String agentName;
}
