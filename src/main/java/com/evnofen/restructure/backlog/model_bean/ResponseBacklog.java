package com.evnofen.restructure.backlog.model_bean;

import java.util.List;

/**
 * 日程日历返回结果(日历的日期，日期下方的当天的日程)
 */
public class ResponseBacklog
{
    public String todoDate; //20190226日历上表示的日期数字
    public String todoDateWeek; //星期日或星期一
    public List<TodoThings> toDoList;   //当天的日程列表

    /**
     * One schedule entry for the day. Type codes, flags and dates are kept as the raw strings
     * received.
     */
    public static class TodoThings
    {
        public String toDoThingInfoId;  //主键待办事项id
        public String detailDate;   //20190226 17:00待办事项的完整日期
        public String todoType; //待办事项类型 '1'：保全事项 '2'：理赔事项 '3'：回访事项 '4'：生日 '5'：其他提示信息
        public String updateFlag;   //进度条标记：已完成   未完成。根据完成日期和今天的比较获取未完成或者已完成
        public String custName; //客户名称
        public String todoContent;  //业务内容
    }
}
