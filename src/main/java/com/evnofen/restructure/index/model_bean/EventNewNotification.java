/*
 * Immutable holder for one read flag, fixed at construction and read through isReaded.
 */
package com.evnofen.restructure.index.model_bean;

public class EventNewNotification {
    private boolean isReaded;

    public EventNewNotification(boolean isReaded){
        this.isReaded = isReaded;
    }

    public boolean isReaded() {
        return isReaded;
    }
}
