/*
 * One option of a multiple-choice list: its title and whether it is checked; the empty constructor
 * leaves null and false.
 */
package com.jalnovia.banbanapp.bean.examine;

public class MultiChooseBean {

    public boolean checked;
    public String title;

    public MultiChooseBean(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public MultiChooseBean() {
    }
}
