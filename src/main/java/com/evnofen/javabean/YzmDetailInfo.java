/*
 * Pair of strings fixed in the constructor, with no getters, so nothing reads them through this
 * class.
 */
package com.evnofen.javabean;

/**
 * 验证码结果：手机号与验证码
 */
public class YzmDetailInfo {
    private String mobile;
    private String validateCode;

    public YzmDetailInfo(String mobile, String validateCode) {
        this.mobile = mobile;
        this.validateCode = validateCode;
    }
}
