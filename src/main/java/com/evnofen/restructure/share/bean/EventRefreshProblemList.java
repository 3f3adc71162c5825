package com.evnofen.restructure.share.bean;

/**
 * 描述 刷新问题列表
 */
public class EventRefreshProblemList {
}
