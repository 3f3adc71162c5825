package com.evnofen.restructure.share.bean;

/**
 * 描述 刷新海报列表
 */
public class EventRefreshPosterList {
}
