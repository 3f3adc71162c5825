/*
 * Database-mapped record of the income target and its derived count; the constructor fixes the
 * primary key id at 1, so every instance addresses the same row.
 */
package com.evnofen.restructure.backlog.model_bean;

import com.fastlib.annotation.Database;

/**
 * 设定目标收入(一次性数据)
 */
public class IncomeTarget
{
    @Database(keyPrimary = true)
    public int id; //id 固定为1的一条数据
    public int targetIncome;    //目标收入
    public int incomeCount; //目标收入计算出来的收入单数

    public IncomeTarget()
    {
        id = 1;
    }
}
