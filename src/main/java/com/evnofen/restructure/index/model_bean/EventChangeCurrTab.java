/*
 * Immutable holder for one tab index, stored as a string and read through getTabIndex.
 */
package com.evnofen.restructure.index.model_bean;

public class EventChangeCurrTab {
    private String mTabIndex;

    public EventChangeCurrTab(String index){
        mTabIndex = index;
    }

    public String getTabIndex() {
        return mTabIndex;
    }
}
