/*
 * Holds a new tag's type, name and colour; each setter stores its argument unchecked, so any field
 * never set stays null.
 */
package com.aldenex.meetrecord.bean;

/**
 * Body of gra/gpUserTag/save: a new personal tag.
 */
public class AddTagParam {

    private String tagType;
    private String tagName;
    private String tagColor;

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}
