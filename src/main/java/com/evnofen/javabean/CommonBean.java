/*
 * Generic reply envelope: T is the shape of obj, so one class serves every service, and each field
 * has a plain getter and setter.
 */
package com.evnofen.javabean;

/**
 * 服务器返回的通用结构 {serviceName, success, msg, obj}
 */
public class CommonBean<T> {
    private String serviceName;//服务名字
    /**
     * Primitive boolean, so it reads false until set, even when no reply value was ever assigned.
     */
    private boolean success;//请求是否成功
    private String msg;//请求消息
    private T obj;//请求结果

    public CommonBean() {
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "CommonBean{serviceName=" + serviceName + ", success=" + success + ", msg=" + msg + ", obj=" + obj + "}";
    }
}
