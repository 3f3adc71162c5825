package com.evnofen.restructure.backlog.model_bean;

/**
 * 日程变动事件
 */
public class EventRefreshThings
{
}
