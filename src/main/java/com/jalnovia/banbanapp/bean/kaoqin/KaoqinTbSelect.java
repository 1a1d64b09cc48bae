package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * A filter tab of the report table: its label and whether it is on.
 */
public class KaoqinTbSelect {
    private String selectName;
    private boolean select;
    public KaoqinTbSelect(String selectName, boolean select) {
        this.selectName = selectName;
        this.select = select;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
