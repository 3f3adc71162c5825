/*
 * Declares an empty class with no fields, accessors or behavior, so instances hold nothing.
 */
package com.evnofen.agent.bean;

public class MyOrderBean {
}
