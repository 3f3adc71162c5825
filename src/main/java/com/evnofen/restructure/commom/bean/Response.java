/*
 * Generic reply holder; toString reports status, message and service name but leaves out obj.
 */
package com.evnofen.restructure.commom.bean;

/**
 * @interpretation 请求返回基本数据
 */
public class Response<T> {
    public String serviceName;//服务名字
    public boolean success;//请求是否成功
    public String msg;//请求消息
    public T obj;//请求结果

    @Override
    public String toString() {
        return "success:" + success + " msg:" + msg + " serviceName:" + serviceName;
    }
}
