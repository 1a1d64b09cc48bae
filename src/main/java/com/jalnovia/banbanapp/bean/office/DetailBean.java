/*
 * Holds a meeting detail reply as a tree of plain objects: the outer bean carries message and
 * status strings plus a DataBean, which holds one ResultBean and one Result1Bean, and Result1Bean
 * holds a list of ListAgendaBean entries. None of the classes compute or check anything; every
 * getter returns what its setter last stored. Callers walk the tree and must expect null at each
 * level until it is filled. All nested classes are static, so each can be created on its own
 * without an enclosing instance.
 */
package com.jalnovia.banbanapp.bean.office;

import java.util.List;

public class DetailBean {

    /**
     * Null until setData is called, so code reading getData().getResult() must check each step for
     * null.
     */
    private DataBean data;
    private String message;
    /**
     * Stored as a String rather than a number; any check of its value is left to the caller.
     */
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Groups the two result objects; they are set independently, so one may be present while the
     * other stays null.
     */
    public static class DataBean {

        private ResultBean result;
        private Result1Bean result1;

        /**
         * Returns the stored object itself, so changes made through it are seen by every holder of
         * this DataBean.
         */
        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public Result1Bean getResult1() {
            return result1;
        }

        public void setResult1(Result1Bean result1) {
            this.result1 = result1;
        }

        /**
         * Flat record of int flags and ids, with a matching name string for several of them; each
         * int field reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        public static class ResultBean {

            /**
             * meetId and meetMemId are distinct ids; nothing here checks that meetId matches
             * Result1Bean's meetId.
             */
            private int meetId;
            private int meetMemId;
            private int userId;
            /**
             * The int code and isReceiptName are separate fields; setting one never updates the
             * other, so both must be set together to stay consistent.
             */
            private int isReceipt;
            private String isReceiptName;
            /**
             * Same independent pairing as above: meetStatus and meetStatusName are not linked by
             * any code here.
             */
            private int meetStatus;
            private String meetStatusName;
            /**
             * A String, unlike the numeric ids beside it; no format is checked.
             */
            private String companyId;
            /**
             * isSign/isSignName and isAttend/isAttendName follow the same pattern of an unlinked
             * code and label.
             */
            private int isSign;
            private String isSignName;
            private int isAttend;
            private String isAttendName;
            /**
             * isCopy has no name counterpart, unlike the other flag fields.
             */
            private int isCopy;

            public int getMeetId() {
                return meetId;
            }

            public void setMeetId(int meetId) {
                this.meetId = meetId;
            }

            public int getMeetMemId() {
                return meetMemId;
            }

            public void setMeetMemId(int meetMemId) {
                this.meetMemId = meetMemId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getIsReceipt() {
                return isReceipt;
            }

            public void setIsReceipt(int isReceipt) {
                this.isReceipt = isReceipt;
            }

            public String getIsReceiptName() {
                return isReceiptName;
            }

            public void setIsReceiptName(String isReceiptName) {
                this.isReceiptName = isReceiptName;
            }

            public int getMeetStatus() {
                return meetStatus;
            }

            public void setMeetStatus(int meetStatus) {
                this.meetStatus = meetStatus;
            }

            public String getMeetStatusName() {
                return meetStatusName;
            }

            public void setMeetStatusName(String meetStatusName) {
                this.meetStatusName = meetStatusName;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public int getIsSign() {
                return isSign;
            }

            public void setIsSign(int isSign) {
                this.isSign = isSign;
            }

            public String getIsSignName() {
                return isSignName;
            }

            public void setIsSignName(String isSignName) {
                this.isSignName = isSignName;
            }

            public int getIsAttend() {
                return isAttend;
            }

            public void setIsAttend(int isAttend) {
                this.isAttend = isAttend;
            }

            public String getIsAttendName() {
                return isAttendName;
            }

            public void setIsAttendName(String isAttendName) {
                this.isAttendName = isAttendName;
            }

            public int getIsCopy() {
                return isCopy;
            }

            public void setIsCopy(int isCopy) {
                this.isCopy = isCopy;
            }
        }

        /**
         * Meeting record with its agenda; several fields repeat ResultBean's under different
         * types, so values cannot be copied across directly: isReceipt is a String here but an int
         * in ResultBean, and status is a String while ResultBean's meetStatus is an int.
         */
        public static class Result1Bean {

            /**
             * statu (int) and status (String) are separate fields; neither is derived from the
             * other.
             */
            private int statu;
            private int meetId;
            private String type;
            private String meetTitle;
            private String isReceipt;
            private String status;
            private String houseNumber;
            private int createUserId;
            private String meetAddress;
            /**
             * endTime, startTime and meetTime are plain Strings; no parsing or ordering check
             * happens, so an end before the start is stored as given.
             */
            private String endTime;
            private String startTime;
            /**
             * totalCount and attendCount are independent ints; nothing here ties them to each
             * other or to the size of attendMeet.
             */
            private int totalCount;
            private String meetTime;
            private String meetName;
            private int chargeUserId;
            private String createrName;
            private String chargeName;
            /**
             * A double, unlike the other numeric fields; it reads 0.0 when never set.
             */
            private double conflict;
            private String companyId;
            private String week;
            private int attendCount;
            /**
             * An unset discussionId reads 0, which cannot be told apart from an explicit 0.
             */
            private int discussionId;
            /**
             * Both lists are null until set; the setters keep the given list reference, so later
             * changes to that list by the caller show through the getters.
             */
            private List<String> attendMeet;
            private List<ListAgendaBean> listAgenda;

            public int getStatu() {
                return statu;
            }

            public void setStatu(int statu) {
                this.statu = statu;
            }

            public int getMeetId() {
                return meetId;
            }

            public void setMeetId(int meetId) {
                this.meetId = meetId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMeetTitle() {
                return meetTitle;
            }

            public void setMeetTitle(String meetTitle) {
                this.meetTitle = meetTitle;
            }

            public String getIsReceipt() {
                return isReceipt;
            }

            public void setIsReceipt(String isReceipt) {
                this.isReceipt = isReceipt;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getHouseNumber() {
                return houseNumber;
            }

            public void setHouseNumber(String houseNumber) {
                this.houseNumber = houseNumber;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public String getMeetAddress() {
                return meetAddress;
            }

            public void setMeetAddress(String meetAddress) {
                this.meetAddress = meetAddress;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public String getMeetTime() {
                return meetTime;
            }

            public void setMeetTime(String meetTime) {
                this.meetTime = meetTime;
            }

            public String getMeetName() {
                return meetName;
            }

            public void setMeetName(String meetName) {
                this.meetName = meetName;
            }

            public int getChargeUserId() {
                return chargeUserId;
            }

            public void setChargeUserId(int chargeUserId) {
                this.chargeUserId = chargeUserId;
            }

            public String getCreaterName() {
                return createrName;
            }

            public void setCreaterName(String createrName) {
                this.createrName = createrName;
            }

            public String getChargeName() {
                return chargeName;
            }

            public void setChargeName(String chargeName) {
                this.chargeName = chargeName;
            }

            public double getConflict() {
                return conflict;
            }

            public void setConflict(double conflict) {
                this.conflict = conflict;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public int getAttendCount() {
                return attendCount;
            }

            public void setAttendCount(int attendCount) {
                this.attendCount = attendCount;
            }

            public int getDiscussionId() {
                return discussionId;
            }

            public void setDiscussionId(int discussionId) {
                this.discussionId = discussionId;
            }

            public List<String> getAttendMeet() {
                return attendMeet;
            }

            /**
             * Stores the reference as passed, without copying; passing null clears the list.
             */
            public void setAttendMeet(List<String> attendMeet) {
                this.attendMeet = attendMeet;
            }

            public List<ListAgendaBean> getListAgenda() {
                return listAgenda;
            }

            /**
             * Same as setAttendMeet: the caller's list object is kept, not a copy.
             */
            public void setListAgenda(List<ListAgendaBean> listAgenda) {
                this.listAgenda = listAgenda;
            }

            /**
             * One agenda item; its meetId is stored separately from the enclosing Result1Bean's
             * meetId and is not checked to match it.
             */
            public static class ListAgendaBean {
                private String agendaTitle;
                /**
                 * Times are Strings, with no parsing or start-before-end check.
                 */
                private String endTime;
                private int meetId;
                private String startTime;

                public String getAgendaTitle() {
                    return agendaTitle;
                }

                public void setAgendaTitle(String agendaTitle) {
                    this.agendaTitle = agendaTitle;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public int getMeetId() {
                    return meetId;
                }

                public void setMeetId(int meetId) {
                    this.meetId = meetId;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }
            }
        }
    }
}
