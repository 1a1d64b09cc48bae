package com.dalvevex.meetingroom.bean;

import java.io.Serializable;

/**
 * A center (project) the user can choose: its id, name and address, and whether it is the one
 * currently chosen. Passed between screens as the "data" extra.
 */
public class CenterBean implements Serializable {
    private long id;
    private String name;
    private boolean checked;
    private String address;

    public CenterBean(long id, String name, boolean checked, String address) {
        this.id = id;
        this.name = name;
        this.checked = checked;
        this.address = address;
    }

    public CenterBean(long id, String name, String address) {
        this(id, name, false, address);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getAddress() {
        return address;
    }
}
