/*
 * Parses a meeting's questions and summary: data holds meetInfoOut with the meeting's name, time,
 * creator and person in charge, meetQuestionList with the questions, a single meetSumList entry,
 * and meetQuestionSize. MeetQuestionListBean adds nothing to MeetSumListBean, so question and
 * summary entries alike expose content, type and questionId.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class SecOfcMeetQuestion extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private java.util.List<SecOfcMeetQuestion.DataBean.MeetQuestionListBean> meetQuestionList;

        public java.util.List<SecOfcMeetQuestion.DataBean.MeetQuestionListBean> getMeetQuestionList() {
            return meetQuestionList;
        }

        /**
         * A single object, not a list, despite its name; it has the same shape as one question
         * entry.
         */
        private SecOfcMeetQuestion.DataBean.MeetSumListBean meetSumList;

        public SecOfcMeetQuestion.DataBean.MeetSumListBean getMeetSumList() {
            return meetSumList;
        }

        private SecOfcMeetQuestion.DataBean.MeetInfoOutBean meetInfoOut;

        public SecOfcMeetQuestion.DataBean.MeetInfoOutBean getMeetInfoOut() {
            return meetInfoOut;
        }

        /**
         * Read from the answer, not computed from meetQuestionList; nothing here keeps it equal to
         * that list's size.
         */
        private int meetQuestionSize;

        public int getMeetQuestionSize() {
            return meetQuestionSize;
        }

        public static class MeetInfoOutBean {
            private String meetName;

            public String getMeetName() {
                return meetName;
            }

            private String chargeName;

            public String getChargeName() {
                return chargeName;
            }

            private String createrName;

            public String getCreaterName() {
                return createrName;
            }

            private String meetTime;

            public String getMeetTime() {
                return meetTime;
            }

            /**
             * Creator and charge ids are strings here, unlike the int userIds of the request
             * beans, so comparing them with a user id needs a conversion.
             */
            private String createrId;

            public String getCreaterId() {
                return createrId;
            }

            private String chargeId;

            public String getChargeId() {
                return chargeId;
            }
        }

        public static class MeetQuestionListBean extends MeetSumListBean {
        }

        public static class MeetSumListBean {
            private String content;

            public String getContent() {
                return content;
            }

            private String type;

            public String getType() {
                return type;
            }

            /**
             * An int here, while SecOfcMeetSummary stores questionId as a long; copying into the
             * summary widens without loss, but the reverse needs a narrowing cast.
             */
            private int questionId;

            public int getQuestionId() {
                return questionId;
            }
        }
    }
}
