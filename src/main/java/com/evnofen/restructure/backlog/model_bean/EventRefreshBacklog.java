package com.evnofen.restructure.backlog.model_bean;

/**
 * 修改日程事件
 */
public class EventRefreshBacklog
{
}
