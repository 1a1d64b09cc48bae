/*
 * Holds one task row for the lists, with a getter and setter for each field and no other logic.
 * Its names differ from the answer row's (taskname and details rather than taskTitle and
 * taskContent), so a copy has to set each field by hand. The chare field decides which side the
 * task is shown on.
 */
package com.jalnovia.banbanapp.bean.task;

/**
 * One task as the task lists show it (copied from AccAllResoposnBean's rows): chare 1 sent by me, 2 received.
 */
public class AccAllBean {
    /**
     * Defaults to 0 when unset, which is neither 1 nor 2, so set it for every copied row.
     */
    private int chare;
    private int difficulty;
    private int cycle;
    /**
     * details, endtime and starttime are text; parse the times before comparing or sorting them.
     */
    private String details;
    private String endtime;
    private String initiator;
    /**
     * openstatus defaults to 0 when it is never set.
     */
    private int openstatus;
    private String starttime;
    private String taskname;
    /**
     * Kept as a long, like the answer row's taskId. Narrowing it to an int would corrupt any id
     * above 2,147,483,647.
     */
    private long taskId;
    private int taskType;
    private int type;

    public int getChare() {
        return chare;
    }

    public void setChare(int chare) {
        this.chare = chare;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
