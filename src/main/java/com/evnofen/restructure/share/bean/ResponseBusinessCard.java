/*
 * Business card template data: name, job, avatar, mobile number and WeChat image.
 */
package com.evnofen.restructure.share.bean;

/**
 * 描述 名片模板数据
 */
public class ResponseBusinessCard {
    public String weChatImg;

    public String mobile;

    public String agentName;

    public String agentJob;

    public String agentImg;
}
