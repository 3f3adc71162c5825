package com.evnofen.javabean;

/**
 * 订单的处理状态
 */
public enum OrderType {
    /**
     * Declaration order fixes ordinal(): HANDLING is 0 and COMPLETE is 1. Reordering the constants
     * changes both.
     */
    HANDLING,// 0.处理中
    COMPLETE,// 1.已完成
}
