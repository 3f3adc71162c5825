/*
 * Pairs a page number, kept as a string, with that page's messages.
 */
package com.evnofen.restructure.index.model_bean;

import java.util.List;

/**
 * 个人消息包装
 */

public class MyMessageWrapper {
    public String pageNo;
    public List<MyMessage> news;
}
