/*
 * Builds a comment request through setters only: the company, the task, the author and the comment
 * text. The taskId is a long, matching the task rows it comes from.
 */
package com.jalnovia.banbanapp.bean.task;

/**
 * Parameter of secTaskComment/saveTaskCommentInfo: a comment on a task.
 */
public class DiscussBean {
    private String companyId;
    private long taskId;
    private int userId;
    /**
     * Stays null if setCommentRemark is never called.
     */
    private String commentRemark;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }
}
