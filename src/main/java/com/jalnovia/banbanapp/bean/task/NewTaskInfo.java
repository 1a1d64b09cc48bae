/*
 * Collects the data for a new task: title, content, type, nature, emergency, deadline, creator and
 * company, assigned and copied user ids, an optional reminder, a voice clip with its time, an
 * address, attached resources, and the period settings. Each field has a getter and a setter that
 * store or return it as is, with no validation and no derived state, so the fields can be filled
 * in any order. Nested SecTaskResource entries describe each attachment by url, name and size.
 */
package com.jalnovia.banbanapp.bean.task;

import java.util.List;

public class NewTaskInfo {
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show up here; it stays null until set.
     */
    private List<Integer> copyUserList;
    private String createTime;
    private String periodTime;

    /**
     * Writes the same field as setWeekLis, so whichever of the two is called last decides
     * weekList.
     */
    public void setWeekList(String weekList) {
        this.weekList = weekList;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    /**
     * A byte, so it holds only values from -128 to 127, and reads 0 until set.
     */
    public byte getPeriodType() {
        return periodType;
    }

    public void setPeriodType(byte periodType) {
        this.periodType = periodType;
    }

    public String getPeriodCompleteTime() {
        return periodCompleteTime;
    }

    public void setPeriodCompleteTime(String periodCompleteTime) {
        this.periodCompleteTime = periodCompleteTime;
    }

    /**
     * voiceTime, createTime, periodTime, periodCompleteTime and deadline are all kept as strings;
     * no time parsing or range check is done in this class.
     */
    private String voiceTime;
    private byte periodType;
    private String periodCompleteTime;
    public String getPeriodTime() {
        return periodTime;
    }

    /**
     * Despite the shorter parameter name, this assigns periodTime.
     */
    public void setPeriodTime(String periodTim) {
        this.periodTime = periodTim;
    }

    public String getMonList() {
        return monList;
    }

    public void setMonList(String monList) {
        this.monList = monList;
    }

    public String getDayList() {
        return dayList;
    }

    public void setDayList(String dayList) {
        this.dayList = dayList;
    }

    public String getWeekList() {
        return weekList;
    }

    public void setWeekLis(String weekLis) {
        this.weekList = weekLis;
    }

    /**
     * monList, dayList and weekList are each one string; any list format inside them is left to
     * the code that fills and reads them.
     */
    private String monList;
    private String dayList;
    private String weekList;
    private String taskAddress;

    public String getTaskAddress() {
        return taskAddress;
    }

    public void setTaskAddress(String taskAddress) {
        this.taskAddress = taskAddress;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    private String voiceUrl;
    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getDeadline() {
        return deadline;
    }


    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getEmergency() {
        return emergency;
    }

    public void setEmergency(int emergency) {
        this.emergency = emergency;
    }

    /**
     * The only boxed number here, so it can return null, while the int fields always return 0 when
     * never set.
     */
    public Integer getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(Integer reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public int getTaskNature() {
        return taskNature;
    }

    public void setTaskNature(int taskNature) {
        this.taskNature = taskNature;
    }

    private int createUserId;
    private String deadline;
    private int emergency;
    private Integer reminderTime;
    private String taskContent;
    private int taskNature;
    private String taskTitle;
    private int taskType;
    /**
     * Both lists are stored by reference and stay null until their setters run, so readers need a
     * null check before iterating.
     */
    private List<SecTaskResource> resourceList;
    private List<Integer> userlist;

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public List<Integer> getCopyUserList() {
        return copyUserList;
    }

    public void setCopyUserList(List<Integer> copyUserList) {
        this.copyUserList = copyUserList;
    }

    public List<SecTaskResource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<SecTaskResource> resourceList) {
        this.resourceList = resourceList;
    }

    public List<Integer> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<Integer> userlist) {
        this.userlist = userlist;
    }

    //资源url
    public static class SecTaskResource {
        /**
         * All three fields are strings, resourceSize included, so any unit or number formatting
         * happens outside this class.
         */
        private String resourceUrl;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceSize() {
            return resourceSize;
        }

        public void setResourceSize(String resourceSize) {
            this.resourceSize = resourceSize;
        }

        private String resourceName;
        private String resourceSize;
    }
}
