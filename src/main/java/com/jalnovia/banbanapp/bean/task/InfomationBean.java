package com.jalnovia.banbanapp.bean.task;

/**
 * Parameter of findTaskInfo/findTaskInfoByTaskId: the task and the user who reads it, and whether he sent (1) or received (2) it.
 */
public class InfomationBean {
    private long taskId;
    private int userId;
    private int cancelStatus;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }
}
