/*
 * Pairs a week string with a public selected flag, both set by the constructor.
 */
package com.jalnovia.banbanapp.bean.task;

public class WeekSelectBean {
    public boolean isSelect;

    public WeekSelectBean(String week, boolean bn){
        this.week = week;
        isSelect = bn;
    }
    public String week;
}
