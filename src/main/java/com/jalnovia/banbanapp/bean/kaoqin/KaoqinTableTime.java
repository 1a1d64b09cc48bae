package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * A date range choice of the report table (today, this month, custom).
 */
public class KaoqinTableTime {
    private String name;
    private boolean select;
    public KaoqinTableTime(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
