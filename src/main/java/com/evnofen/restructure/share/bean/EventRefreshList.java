/*
 * Event naming which fragment class should reload; subscribers compare it with getClass().
 */
package com.evnofen.restructure.share.bean;

/**
 * 描述 刷新列表
 */
public class EventRefreshList {
    private Class<?> mClass;

    public EventRefreshList(Class<?> cls){
        mClass=cls;
    }

    public Class<?> getmClass() {
        return mClass;
    }
}
