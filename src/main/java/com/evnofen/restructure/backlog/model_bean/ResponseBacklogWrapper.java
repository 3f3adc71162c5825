/*
 * Response that wraps a list of per-day ResponseBacklog entries together with a Y/N type flag.
 */
package com.evnofen.restructure.backlog.model_bean;

import java.util.List;

public class ResponseBacklogWrapper
{
    public String queryToDoType; //是否包含其他类型待办事项(Y/N)  Y-包含其他类型待办事项;N-不包含其他类型待办事项
    public List<ResponseBacklog> list;
}
