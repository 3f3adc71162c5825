/*
 * Question detail: title, content, send date, id, answer count and one answer with its author's
 * name and avatar.
 */
package com.evnofen.restructure.share.bean;

/**
 * 描述 问题详情数据
 */
public class ResponseProblemDetail {
    public String sendDate;

    public String questionTitle;

    public String agentQuestionInfoId;

    public String answerAgentName;

    public String answerCount;

    public String questionContent;

    public String answerContent;

    public String answerAgentImg;
}
