/*
 * Marker class with no fields, so its instances carry nothing but their type.
 */
package com.evnofen.restructure.index.model_bean;

/**
 * 当生活通知被检查后（点击）
 */

public class EventRefreshMessageReaded {

    public EventRefreshMessageReaded(){

    }
}
