package com.evnofen.restructure.backlog.model_bean;

/**
 * 开始同步待办数据
 */
public class EventRefreshBacklogIndex
{
}
