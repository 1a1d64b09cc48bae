package com.dalvevex.briefing.bean;

import java.io.Serializable;

/**
 * A label of the user's company that briefings are filed under. bgColor is the ARGB colour the
 * label is drawn in; checked is only the picker's own mark.
 */
public class LabelBean implements Serializable {

    private long id;
    private String title;
    private int bgColor;
    private boolean checked;

    public LabelBean() {
    }

    public LabelBean(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBgColor() {
        return bgColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
