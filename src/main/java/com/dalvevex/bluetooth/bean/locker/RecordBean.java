/*
 * One entry of the cabinet hire history, with an id, a date string, an operation code and a locker
 * name. The three-argument constructor leaves id at 0.
 */
package com.dalvevex.bluetooth.bean.locker;

public class RecordBean {

    private int id;

    private String date;

    /**
     * operate is a raw int; this class defines no meanings for its values.
     */
    private int operate;

    private String lockerName;

    public RecordBean() {
    }

    public RecordBean(String date, int operate, String lockerName) {
        this.date = date;
        this.operate = operate;
        this.lockerName = lockerName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getLockerName() {
        return lockerName;
    }

    public void setLockerName(String lockerName) {
        this.lockerName = lockerName;
    }
}
