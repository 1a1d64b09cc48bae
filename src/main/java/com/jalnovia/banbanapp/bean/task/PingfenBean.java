package com.jalnovia.banbanapp.bean.task;

/**
 * Parameter of secTaskMember/setTaskScore: the score a task's sender gives a member.
 */
public class PingfenBean {
    private long taskId;
    private long userId;
    private String score;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
