package com.evnofen.restructure.me.event;

//银行卡列表界面刷新
public class EventBankcardListRefresh {
}
