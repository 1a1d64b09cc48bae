/*
 * Pairs a display name with a selected flag, both public and set through the constructor.
 */
package com.dalvevex.login.bean;

public class IndustryBean {
    public String name;
    public boolean isSelect;

    public IndustryBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }
}
