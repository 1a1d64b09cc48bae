package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class SecOfcMeetSummary implements java.io.Serializable {
        private long questionId;

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        private java.lang.String content;

        public java.lang.String getContent() {
            return content;
        }

        public void setContent(java.lang.String content) {
            this.content = content;
        }

        private java.lang.String type;

        public void setType(java.lang.String type) {
            this.type = type;
        }

}
