/*
 * Plain record of one stored door pass, with no logic of its own; it is filled either all at once
 * by the full constructor or field by field through the setters.
 */
package com.dalvevex.app.common.bean.bluetooth;

/**
 * One door pass kept in table BLUE_BEAN (see BlueBeanDao) for opening doors offline; saveTime is
 * when it was stored.
 */
public class BlueBean {

    /**
     * Boxed so that a row not yet stored can carry a null key.
     */
    private Long id;
    private String bluetoothCode;
    private int doorId;
    private String doorName;
    private String projectName;
    /**
     * Start and end times are kept as unparsed strings, and no format is checked here.
     */
    private String endTime;
    private String startTime;
    private int projectId;
    private String appKey;
    /**
     * Set by the caller; nothing here fills it from a clock.
     */
    private long saveTime;

    /**
     * Parameters follow field order, which puts endTime before startTime and keeps the two int ids
     * apart; same-typed arguments can be swapped without a compile error, so match each one by
     * name.
     */
    public BlueBean(Long id, String bluetoothCode, int doorId, String doorName, String projectName,
                    String endTime, String startTime, int projectId, String appKey, long saveTime) {
        this.id = id;
        this.bluetoothCode = bluetoothCode;
        this.doorId = doorId;
        this.doorName = doorName;
        this.projectName = projectName;
        this.endTime = endTime;
        this.startTime = startTime;
        this.projectId = projectId;
        this.appKey = appKey;
        this.saveTime = saveTime;
    }

    /**
     * Leaves every field at its default: null for the strings and id, 0 for the ints and saveTime.
     */
    public BlueBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBluetoothCode() {
        return bluetoothCode;
    }

    public void setBluetoothCode(String bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }

    public int getDoorId() {
        return doorId;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
