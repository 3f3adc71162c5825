package com.evnofen.restructure.me.event;

//用户信息更新
public class EventUserDataUpdate {
}
