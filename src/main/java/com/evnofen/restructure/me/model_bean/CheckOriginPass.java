/*
 * Mutable model of two public strings: a password to check and an agent id.
 */
package com.evnofen.restructure.me.model_bean;

//校验原密码模型
public class CheckOriginPass {
    public String checkOrigialPassWord;
    public String agentId;
}
