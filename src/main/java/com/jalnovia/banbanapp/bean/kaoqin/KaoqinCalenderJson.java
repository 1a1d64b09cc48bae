package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * The user's day states in a month (secSignRecord/listSignRecordStatusInMonth): datas[i] is a date
 * and types[i] its state, 1 or 4 signed, 2 outside, 3 workday, anything else other.
 */
public class KaoqinCalenderJson {
    private List<String> datas;
    private List<String> types;
    /** The older calendar presenter parses the whole answer: its data is this same shape. */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends KaoqinCalenderJson {
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
