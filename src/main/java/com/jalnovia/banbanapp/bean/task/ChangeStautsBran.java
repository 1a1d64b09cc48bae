package com.jalnovia.banbanapp.bean.task;

/**
 * Parameter of findTaskInfo/changTaskMemStatus: a member's new state of a task (3 done, 4 refused) with a remark.
 */
public class ChangeStautsBran {
    private long taskId;
    private int userId;
    private int completeStatus;
    private String remark;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
