package com.evnofen.restructure.me.event;

//设置提现密码成功
public class EventWithdrawPassSuccess {
}
