/*
 * Immutable carrier of a Class value: the constructor stores it and getClaName returns it
 * unchanged.
 */
package com.evnofen.restructure.me.event;

//关闭Activity
public class EventCloseActivity {

    private Class<?> mClaName;

    public EventCloseActivity(Class claName) {
        mClaName = claName;
    }

    public Class getClaName() {
        return mClaName;
    }
}
