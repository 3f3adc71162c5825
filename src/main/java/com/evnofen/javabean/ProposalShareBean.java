/*
 * Carries what a proposal share needs: the plan link, share text, icon address and title. All four
 * are strings with plain accessors and a one-line toString.
 */
package com.evnofen.javabean;

public class ProposalShareBean {

    /**
     * Stored as given, and nothing checks that it is a well-formed link.
     */
    private  String planUrl;// 计划书分享URL
    private String sharContent;//分享内容
    private String sharImage;//分享图标地址
    private String sharTitle;//分享标题

    public String getPlanUrl() {
        return planUrl;
    }

    public void setPlanUrl(String planUrl) {
        this.planUrl = planUrl;
    }

    public String getSharContent() {
        return sharContent;
    }

    public void setSharContent(String sharContent) {
        this.sharContent = sharContent;
    }

    public String getSharTitle() {
        return sharTitle;
    }

    public void setSharTitle(String sharTitle) {
        this.sharTitle = sharTitle;
    }

    public String getSharImage() {
        return sharImage;
    }

    public void setSharImage(String sharImage) {
        this.sharImage = sharImage;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order. A field never set shows as null between the
        // quotes.
        return new StringBuffer("ProposalShareBean{")
                .append("planUrl='").append(planUrl).append('\'')
                .append(", sharContent='").append(sharContent).append('\'')
                .append(", sharImage='").append(sharImage).append('\'')
                .append(", sharTitle='").append(sharTitle).append('\'')
                .append('}').toString();
    }
}
