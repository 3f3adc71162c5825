/*
 * List item whose natural order is by name, so sorting a list of them orders by name.
 */
package com.evnofen.javabean;

/**
 * 推荐明细（myRecommendAgentList 的 referrerList 一项），按姓名排序
 */
public class RecommendDetailBean implements Comparable<RecommendDetailBean> {
    private String name;    // 姓名
    private String mobile;  // 手机号
    private String regDate; // 注册时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegDate() {
        return regDate;
    }

    @Override
    public int compareTo(RecommendDetailBean another) {
        String a = name == null ? "" : name;
        String b = another.name == null ? "" : another.name;
        return a.compareTo(b);
    }
}
