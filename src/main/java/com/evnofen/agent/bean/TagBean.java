/*
 * Holds one tag for a list of mixed item types. getItemType reports TEXT or ADD so a multi-item
 * adapter from com.chad.library can choose a layout, and the tag is Serializable.
 */
package com.evnofen.agent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class TagBean implements Serializable, MultiItemEntity {
    public final static int TEXT = 1;
    public final static int ADD = 2;
    private String id;
    private String text;
    private boolean isEdit = false;
    /**
     * Defaults to TEXT, so a tag becomes an ADD item only after setItemType(ADD) is called.
     */
    private int itemType = TEXT;

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getText() {
        return text;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Leaves out itemType, so a TEXT tag and an ADD tag with equal id, text and isEdit print the
     * same.
     */
    @Override
    public String toString() {
        return "TagBean{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", isEdit=" + isEdit +
                '}';
    }
}
