/*
 * List of questions with title, id, date, answer count, delete flag and one answer's content and
 * author.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

public class ResponseUserMoments {

    public class UserMoments{
        public String agentQuestionInfoId;

        public String deleteFlag;

        public String answerContent;

        public String sendDate;

        public String questionTitle;

        public String answerAgentImg;

        public String answeragentName;

        public String answerCount;

    }

    public List<UserMoments> agentQuestionList;
}
