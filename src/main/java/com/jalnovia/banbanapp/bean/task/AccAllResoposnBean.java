/*
 * Wraps one page of tasks in a status, message and data envelope. Callers check status, then read
 * data.count and data.result, which holds one ResultBean per task. Each row carries a title,
 * content, sender name, numeric codes and two times as text. A row's taskId feeds the long setters
 * of ChangeStautsBran, InfomationBean and DiscussBean.
 */
package com.jalnovia.banbanapp.bean.task;

import java.util.List;

/**
 * Answer of findTaskInfo/listSecTaskInfo: one page of tasks (count rows).
 */
public class AccAllResoposnBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when absent. Read result's size for what this page actually holds, and
         * guard result against null.
         */
        private int count;
        private List<ResultBean> result;

        public int getCount() {
            return count;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * Keep this as a long when passing it on, because every setTaskId shown in this
             * package takes a long.
             */
            private long taskId;
            private String taskTitle;
            private String taskContent;
            private String userName;
            /**
             * These ints default to 0 when missing from the answer.
             */
            private int emergency;
            private int taskNature;
            /**
             * Both times are text; parse them before comparing.
             */
            private String deadLine;
            private String receiveTime;
            private int completeStatus;
            private int taskType;
            private int type;

            public long getTaskId() {
                return taskId;
            }

            public String getTaskTitle() {
                return taskTitle;
            }

            public String getTaskContent() {
                return taskContent;
            }

            public String getUserName() {
                return userName;
            }

            public int getEmergency() {
                return emergency;
            }

            public int getTaskNature() {
                return taskNature;
            }

            public String getDeadLine() {
                return deadLine;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public int getCompleteStatus() {
                return completeStatus;
            }

            public int getTaskType() {
                return taskType;
            }

            public int getType() {
                return type;
            }
        }
    }
}
