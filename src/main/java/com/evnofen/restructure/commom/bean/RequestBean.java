/*
 * Envelope that pairs a request payload with a header carrying its signature.
 */
package com.evnofen.restructure.commom.bean;

/**
 * @描述 请求对象
 */
public class RequestBean<T> {

    public T riskAppContent;
    public Head riskAppHeader = new Head();


    public class Head {
        public String signMsg;
    }
}
