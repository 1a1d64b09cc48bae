package com.dalvevex.briefing.bean;

import java.io.Serializable;

/**
 * A report template set for the company: its id (the briefFormId), name and type (1 daily, 2
 * weekly, 3 monthly).
 */
public class DailyTypeBean implements Serializable {

    private long id;
    private String name;
    private int type;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
