package com.jalnovia.banbanapp.bean.task;

/**
 * Parameter of the task list's actions (secTask/deleteTaskInfo and friends): the user, the task and its states.
 */
public class SecTaskMember {
    private Long userId;
    private long taskId;
    private Byte cancelStatus;
    private int completeStatus;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setCancelStatus(Byte cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }
}
