/*
 * Wraps one result object that holds the fields of a saved review: ids, a read flag, an object
 * type, the content, the time and a score. Every member is a plain getter or setter, and result is
 * null until it is set.
 */
package com.dalvevex.briefing.bean;

public class CommentResultBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A static nested class, so it can be created without a CommentResultBean instance.
     */
    public static class ResultBean {

        /**
         * The int fields default to 0 when unset, so a stored 0 cannot be told apart from a
         * missing value.
         */
        private int applyId;
        private int isRead;
        private int objectType;
        private int preReviewId;
        private int preReviewUserId;
        /**
         * Kept as text, unlike the numeric ids beside it.
         */
        private String reviewCompanyId;
        private String reviewContent;
        /**
         * A boxed Long, so unlike the int ids it can be null; unboxing it while null throws
         * NullPointerException.
         */
        private Long reviewId;
        /**
         * A String rather than a date type, so any ordering or formatting is left to callers.
         */
        private String reviewTime;
        private int reviewUserId;
        /**
         * Held as a String, as in CommentBriefParams, so it must be parsed before any numeric use
         * such as a float score.
         */
        private String scoreNumber;

        public String getScoreNumber() {
            return scoreNumber;
        }

        public void setScoreNumber(String scoreNumber) {
            this.scoreNumber = scoreNumber;
        }

        public int getApplyId() {
            return applyId;
        }

        public void setApplyId(int applyId) {
            this.applyId = applyId;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getObjectType() {
            return objectType;
        }

        public void setObjectType(int objectType) {
            this.objectType = objectType;
        }

        public int getPreReviewId() {
            return preReviewId;
        }

        public void setPreReviewId(int preReviewId) {
            this.preReviewId = preReviewId;
        }

        public int getPreReviewUserId() {
            return preReviewUserId;
        }

        public void setPreReviewUserId(int preReviewUserId) {
            this.preReviewUserId = preReviewUserId;
        }

        public String getReviewCompanyId() {
            return reviewCompanyId;
        }

        public void setReviewCompanyId(String reviewCompanyId) {
            this.reviewCompanyId = reviewCompanyId;
        }

        public String getReviewContent() {
            return reviewContent;
        }

        public void setReviewContent(String reviewContent) {
            this.reviewContent = reviewContent;
        }

        public Long getReviewId() {
            return reviewId;
        }

        public void setReviewId(Long reviewId) {
            this.reviewId = reviewId;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
        }

        public int getReviewUserId() {
            return reviewUserId;
        }

        public void setReviewUserId(int reviewUserId) {
            this.reviewUserId = reviewUserId;
        }
    }
}
