package com.evnofen.restructure.backlog.model_bean;

import java.io.Serializable;

/**
 * Serializable. Every field is a String, so the whole object serializes without extra work.
 */
public class ResponseThingInfo implements Serializable
{
    public String thingId;
    public String todoContent;
    public String custInfoId; //客户id
    public String custInfoName;
    public String remindType; //提醒类型 0 提前一小时 1 提前两小时 2 提前一天(21:00) 待办事项没有此属性
    public String remindName; //提醒类型的中文描述
    public String updateFlag; //是否更新用户上次操作时间(Y/N)  Y-更新上次操作时间;N-不更新上次操作时间;
    public String todoDate; //完整的时间  2019-04-19 09:12:00
}
