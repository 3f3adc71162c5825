/*
 * Answer list for a question, with the total answer count and the current sort name and sort flag.
 */
package com.evnofen.restructure.share.bean;

import java.util.List;

/**
 * 描述 提问回答列表
 */
public class ResponseProblemAnswer {
    public class ProblemAnswerDetail{
        public String answerAgentImg;

        public String answerDate;

        public String praiseCount;

        public String answerContent;

        public String answerAgentName;

        public String deleteFlag;

        public String agentAnswerInfoId;
    }
    public List<ProblemAnswerDetail> answerList;

    /**
     * Count kept as a String and separate from answerList, so its value is not derived from the
     * list's size.
     */
    public String answerCount;

    /**
     * 排序名称
     */
    public String answerOrderName;

    /**
     * 排序标示
     */
    public String answerOrder;
}
