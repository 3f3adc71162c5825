/*
 * Immutable pair of strings set in the constructor, with getters and a toString that prints both.
 */
package com.evnofen.javabean;

/**
 * 我的团队成员：姓名与注册时间
 */
public class MytemDetailInfo {
    private String name;    // 姓名
    private String regDate; // 注册时间

    public MytemDetailInfo(String name, String regDate) {
        this.name = name;
        this.regDate = regDate;
    }

    public String getName() {
        return name;
    }

    public String getRegDate() {
        return regDate;
    }

    @Override
    public String toString() {
        return "MytemDetailInfo [name=" + name + ", regDate=" + regDate + "]";
    }
}
