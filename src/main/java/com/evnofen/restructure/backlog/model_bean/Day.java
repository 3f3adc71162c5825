/*
 * Holds one calendar cell: its time in milliseconds, the date text shown under it, and that date's
 * ResponseBacklog entry.
 */
package com.evnofen.restructure.backlog.model_bean;

/**
 * 日历上面显示的日期
 */
public class Day
{
    public long timeMilli;  //这个日历日期的时间对象的引用
    public String day;  //日历上的日期
    public ResponseBacklog backlog;

    public Day()
    {
    }

    public Day(long timeMilli, String day, ResponseBacklog backlog)
    {
        this.timeMilli = timeMilli;
        this.day = day;
        this.backlog = backlog;
    }
}
