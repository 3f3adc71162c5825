package com.evnofen.javabean;

/**
 * Public fields with no accessors; callers read and write them directly.
 */
public class InsuranceConsulter {
    // 经纪人名  和 经纪人电话
    public String agentNameNew;
    public String agentMobileNew;
}
