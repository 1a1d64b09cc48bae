/*
 * Wraps one waiqintime string behind a getter and setter, with no parsing.
 */
package com.jalnovia.banbanapp.bean.task;

public class NewWqBean {
    private String waiqintime;

    public String getWaiqintime() {
        return waiqintime;
    }

    public void setWaiqintime(String waiqintime) {
        this.waiqintime = waiqintime;
    }
}
