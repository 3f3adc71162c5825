/*
 * Holds a mobile number and a code that only toString reads back; there are no getters or setters.
 */
package com.evnofen.javabean;

/**
 * 获取验证码（getValidateCode）返回的 obj
 */
public class VerifyCodeBean {
    private String mobile;       // 手机号
    private String validateCode; // 验证码

    @Override
    public String toString() {
        return "VerifyCodeBean [mobile=" + mobile + ", validateCode=" + validateCode + "]";
    }
}
