/*
 * Response carrying the target income as a float, as returned after it is changed.
 */
package com.evnofen.restructure.backlog.model_bean;

public class ResponseSetTargetIncome
{
    //修改后的目标收入
    public float targetIncome;
}
