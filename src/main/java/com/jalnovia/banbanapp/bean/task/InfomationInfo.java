/*
 * Wraps one task in a status, message and data envelope. Callers read data.result, which is a
 * single ResultBean rather than a list. It holds the title, content and deadline, an optional
 * voice note as URL and time, memberList with each member's progress, and commentList. Member
 * entries carry a userId, but comment entries do not. All times and the score are text.
 */
package com.jalnovia.banbanapp.bean.task;

import java.util.List;

/**
 * Answer of findTaskInfo/findTaskInfoByTaskId: one task with its voice note, its members and their progress, and the comments.
 */
public class InfomationInfo {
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
         * This is a single object, not a list; it is null unless the answer fills it.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private String taskTitle;
            private String taskContent;
            private String deadLine;
            private int type;
            /**
             * Both voice fields are text and null unless filled. Check voiceUrl before playing,
             * and parse voiceTime before any numeric use.
             */
            private String voiceUrl;
            private String voiceTime;
            /**
             * Both lists are null when the answer leaves them out, so guard each one separately
             * before looping.
             */
            private List<MemberListBean> memberList;
            private List<CommentListBean> commentList;

            public String getTaskTitle() {
                return taskTitle;
            }

            public String getTaskContent() {
                return taskContent;
            }

            public String getDeadLine() {
                return deadLine;
            }

            public int getType() {
                return type;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public String getVoiceTime() {
                return voiceTime;
            }

            public List<MemberListBean> getMemberList() {
                return memberList;
            }

            public List<CommentListBean> getCommentList() {
                return commentList;
            }

            public static class MemberListBean {
                /**
                 * An int, matching the int taken by ChangeStautsBran.setUserId when this member's
                 * state changes.
                 */
                private int userId;
                private String userName;
                private String photoUrl;
                /**
                 * Defaults to 0 when missing from the answer.
                 */
                private int completeStatus;
                private String completeTime;
                private String remark;
                /**
                 * The score is text, not a number, so parse it before any arithmetic and guard
                 * against null.
                 */
                private String score;

                public int getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public int getCompleteStatus() {
                    return completeStatus;
                }

                public String getCompleteTime() {
                    return completeTime;
                }

                public String getRemark() {
                    return remark;
                }

                public String getScore() {
                    return score;
                }
            }

            /**
             * Comment entries carry only a name and photo, with no userId, so they cannot be
             * matched to memberList entries by id.
             */
            public static class CommentListBean {
                private String userName;
                private String photoUrl;
                private String remark;
                /**
                 * Shares its name with the member entries' completeTime but lives on a different
                 * class; read it from the comment entry itself.
                 */
                private String completeTime;

                public String getUserName() {
                    return userName;
                }

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public String getRemark() {
                    return remark;
                }

                public String getCompleteTime() {
                    return completeTime;
                }
            }
        }
    }
}
