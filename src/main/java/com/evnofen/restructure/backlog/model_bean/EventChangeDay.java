/*
 * Event object that carries the Day the calendar selection moved to; receivers read it back
 * through getDay.
 */
package com.evnofen.restructure.backlog.model_bean;

/**
 * 变更日历选中日期
 */
public class EventChangeDay
{
    private Day day;

    public EventChangeDay(Day day)
    {
        this.day = day;
    }

    public Day getDay()
    {
        return day;
    }
}
