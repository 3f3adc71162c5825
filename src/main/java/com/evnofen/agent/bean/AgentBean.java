/*
 * Serializable holder of one agent's profile: the same profile strings as the account data, plus
 * an access token and a public key.
 */
package com.evnofen.agent.bean;

import java.io.Serializable;

/**
 * Being Serializable lets instances travel in Intent extras or Bundles, and since every field is a
 * String the whole object serializes with no extra work.
 */
public class AgentBean implements Serializable {

    private String mobile;
    private String accessToken;
    private String loginPwdFlag;
    private String name;
    private String image;
    private String workNo;
    private String publicKey;

    public String getAccessToken() {
        return accessToken;
    }

    public String getImage() {
        return image;
    }

    public String getLoginPwdFlag() {
        return loginPwdFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoginPwdFlag(String loginPwdFlag) {
        this.loginPwdFlag = loginPwdFlag;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
