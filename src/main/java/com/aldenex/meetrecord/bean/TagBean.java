package com.aldenex.meetrecord.bean;

/**
 * A personal tag of the meeting service user (gra/gpUserTag/list): its id, name and colour (hex
 * without '#', e.g. "F5A623").
 */
public class TagBean {

    private String userTagId;
    private String tagName;
    private String tagColor;

    public String getUserTagId() {
        return userTagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagColor() {
        return tagColor;
    }
}
