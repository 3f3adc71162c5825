/*
 * Response data holding a to-do date and its content text, both as strings.
 */
package com.evnofen.restructure.backlog.model_bean;

public class ResponseBacklogDetail
{
    public String todoDate;
    public String content;
}
