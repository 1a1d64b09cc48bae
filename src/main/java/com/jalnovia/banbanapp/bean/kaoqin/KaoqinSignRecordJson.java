/*
 * Models a sign-record answer as nested plain data: a top-level holder keeps a list of ResultBean
 * groups, a list of WorkOutsideBean groups, and a DataBean of the same shape. Each group carries a
 * rule id and name plus a list of record entries, and each workOutside entry can list its
 * pictures. The two kinds of group use separate record classes with overlapping but not identical
 * fields and types, so code that walks both lists cannot treat their entries as one type. No
 * member computes anything: every getter returns the stored reference, every setter replaces it,
 * unset objects read as null and unset numbers as zero.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

public class KaoqinSignRecordJson {
    /**
     * Groups of the first kind; null until set. The getter hands out this same list, so changes
     * made through it show up in this object.
     */
    private List<ResultBean> result;
    /**
     * Groups of the second kind, whose entries use their own record class, which carries a sign
     * description and a typed picture list.
     */
    private List<WorkOutsideBean> workOutside;
    /** The older calendar presenter parses the whole answer: its data is this same shape. */
    private DataBean data;

    /**
     * Has no setter, unlike result and workOutside, so through this class the field can only be
     * read, and it stays null unless the field is filled directly.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Adds no members and inherits result, workOutside and data, so a data object reads through
     * the same getters as the top level and can itself hold a further data object.
     */
    public static class DataBean extends KaoqinSignRecordJson {
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<WorkOutsideBean> getWorkOutside() {
        return workOutside;
    }

    public void setWorkOutside(List<WorkOutsideBean> workOutside) {
        this.workOutside = workOutside;
    }

    /**
     * One group keyed by an int ruleId and a ruleName. Each nested record repeats ruleId and
     * ruleName, and nothing in the class ties the group's values to those of its records.
     */
    public static class WorkOutsideBean {

        private int ruleId;
        private String ruleName;
        private List<RecordInfosBean> recordInfos;

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public List<RecordInfosBean> getRecordInfos() {
            return recordInfos;
        }

        public void setRecordInfos(List<RecordInfosBean> recordInfos) {
            this.recordInfos = recordInfos;
        }

        /**
         * Record entry for workOutside groups. Compared with ResultBean.RecordInfosBean it adds
         * ruleName and signDesc and lacks the apply fields, the leave fields and ruleSignTime. It
         * keeps complainStatus and noSignType as Object rather than byte and int, and it types
         * workOutsidePics as a list of WorkOutsidePicsBean instead of Object.
         */
        public static class RecordInfosBean {

            private int ruleId;
            private int userId;
            private int recordId;
            private String ruleName;
            private String signTime;
            /**
             * Coordinates are doubles that default to 0.0, so an entry whose lat and lng were
             * never set reads as the point 0,0 rather than as missing.
             */
            private double lat;
            private double lng;
            private String signAddress;
            private int distance;
            /**
             * The numeric status and its message are set separately, and nothing keeps
             * statusMessage consistent with status; signType and signTypeMessage work the same
             * way.
             */
            private int status;
            private String statusMessage;
            private int signType;
            private String signTypeMessage;
            private int praiseNum;
            private String companyId;
            private int hasComplain;
            /**
             * This run of fields is typed Object, so each one holds whatever object or null it is
             * given, and callers must check the runtime type before casting.
             */
            private Object complainId;
            private Object complainStatus;
            private Object complainStatusMessage;
            private Object noSignType;
            private Object noSignTypeMessage;
            private Object noSignId;
            private Object reason;
            private String signDesc;
            /**
             * Null until set. Unlike the other record class, its elements are typed, so callers
             * can read picture fields without casting.
             */
            private List<WorkOutsidePicsBean> workOutsidePics;

            public String getRuleName() {
                return ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public String getSignTime() {
                return signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getSignAddress() {
                return signAddress;
            }

            public void setSignAddress(String signAddress) {
                this.signAddress = signAddress;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusMessage() {
                return statusMessage;
            }

            public void setStatusMessage(String statusMessage) {
                this.statusMessage = statusMessage;
            }

            public int getSignType() {
                return signType;
            }

            public void setSignType(int signType) {
                this.signType = signType;
            }

            public String getSignTypeMessage() {
                return signTypeMessage;
            }

            public void setSignTypeMessage(String signTypeMessage) {
                this.signTypeMessage = signTypeMessage;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public int getHasComplain() {
                return hasComplain;
            }

            public void setHasComplain(int hasComplain) {
                this.hasComplain = hasComplain;
            }

            public Object getComplainId() {
                return complainId;
            }

            public void setComplainId(Object complainId) {
                this.complainId = complainId;
            }

            public Object getComplainStatus() {
                return complainStatus;
            }

            public void setComplainStatus(Object complainStatus) {
                this.complainStatus = complainStatus;
            }

            public Object getComplainStatusMessage() {
                return complainStatusMessage;
            }

            public void setComplainStatusMessage(Object complainStatusMessage) {
                this.complainStatusMessage = complainStatusMessage;
            }

            public Object getNoSignType() {
                return noSignType;
            }

            public void setNoSignType(Object noSignType) {
                this.noSignType = noSignType;
            }

            public Object getNoSignTypeMessage() {
                return noSignTypeMessage;
            }

            public void setNoSignTypeMessage(Object noSignTypeMessage) {
                this.noSignTypeMessage = noSignTypeMessage;
            }

            public Object getNoSignId() {
                return noSignId;
            }

            public void setNoSignId(Object noSignId) {
                this.noSignId = noSignId;
            }

            public Object getReason() {
                return reason;
            }

            public void setReason(Object reason) {
                this.reason = reason;
            }

            public String getSignDesc() {
                return signDesc;
            }

            public void setSignDesc(String signDesc) {
                this.signDesc = signDesc;
            }

            public List<WorkOutsidePicsBean> getWorkOutsidePics() {
                return workOutsidePics;
            }

            public void setWorkOutsidePics(List<WorkOutsidePicsBean> workOutsidePics) {
                this.workOutsidePics = workOutsidePics;
            }

            /**
             * One picture attached to a record: int ids, the photo's url and name as strings, and
             * orderNum, photoDesc and photoSize left as Object. relId and relType are plain ints,
             * and nothing here checks relId against the enclosing record's recordId.
             */
            public static class WorkOutsidePicsBean {

                private int picId;
                private int relId;
                private String photoUrl;
                private Object orderNum;
                private String photoName;
                private Object photoDesc;
                private int relType;
                private Object photoSize;

                public int getPicId() {
                    return picId;
                }

                public void setPicId(int picId) {
                    this.picId = picId;
                }

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public void setPhotoUrl(String photoUrl) {
                    this.photoUrl = photoUrl;
                }

                public String getPhotoName() {
                    return photoName;
                }

                public void setPhotoName(String photoName) {
                    this.photoName = photoName;
                }

                public int getRelId() {
                    return relId;
                }

                public void setRelId(int relId) {
                    this.relId = relId;
                }

                public Object getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(Object orderNum) {
                    this.orderNum = orderNum;
                }

                public int getRelType() {
                    return relType;
                }

                public void setRelType(int relType) {
                    this.relType = relType;
                }

                public Object getPhotoSize() {
                    return photoSize;
                }

                public void setPhotoSize(Object photoSize) {
                    this.photoSize = photoSize;
                }

                public Object getPhotoDesc() {
                    return photoDesc;
                }

                public void setPhotoDesc(Object photoDesc) {
                    this.photoDesc = photoDesc;
                }
            }
        }
    }

    /**
     * A group holding a rule id, a rule name and a list of entries. Its entries use
     * ResultBean.RecordInfosBean, which has no ruleName field, so for these records the name is
     * kept only on the group.
     */
    public static class ResultBean {
        private List<RecordInfosBean> recordInfos;
        private int ruleId;
        private String ruleName;

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public List<RecordInfosBean> getRecordInfos() {
            return recordInfos;
        }

        public void setRecordInfos(List<RecordInfosBean> recordInfos) {
            this.recordInfos = recordInfos;
        }

        /**
         * Record entry for result groups. Besides the sign fields it shares with the workOutside
         * entry, it carries applyId and applyNo, leave fields (type, message, start, end and span,
         * all but the type as strings), and ruleSignTime next to the actual signTime.
         */
        public static class RecordInfosBean {

            /**
             * The only long field here; recordId, ruleId and userId are ints.
             */
            private long applyId;
            private String applyNo;
            private Object complainId;
            /**
             * A byte holds only -128 to 127 and reads as 0 when unset, so a zero does not show
             * whether the value was ever set.
             */
            private byte complainStatus;
            private String complainStatusMessage;
            private String companyId;
            private int distance;
            private String endTimeLeave;
            private int hasComplain;
            private double lat;
            private int leaveType;
            private String leaveMsg;
            private double lng;
            private Object noSignId;
            /**
             * An int here but Object in the workOutside record class, so a field with the same
             * name has a different Java type depending on which group the record belongs to.
             */
            private int noSignType;
            private Object noSignTypeMessage;
            private int praiseNum;
            private Object reason;
            private int recordId;
            private int ruleId;
            /**
             * Stored next to signTime as a separate string; nothing here compares the two.
             */
            private String ruleSignTime;
            private String signAddress;
            private String signTime;
            private int signType;
            private String signTypeMessage;
            /**
             * Stored as given and not derived from startTimeLeave and endTimeLeave, so the three
             * values can disagree.
             */
            private String timeSpaceLeave;
            private String startTimeLeave;
            private int userId;
            /**
             * Left as Object here, while the workOutside entry types its field of the same name as
             * a picture list; callers must check the runtime type before use.
             */
            private Object workOutsidePics;
            private int status;
            private String statusMessage;

            /**
             * Returns the long applyId. The accessor pair is named getAppyId and setAppyId, so
             * tools that derive bean property names from accessors see a property called appyId.
             */
            public long getAppyId() {
                return applyId;
            }

            /**
             * Takes an int, which Java widens to long on assignment, so through this setter
             * applyId can receive values only up to 2147483647, even though the getter returns a
             * long.
             */
            public void setAppyId(int applyId) {
                this.applyId = applyId;
            }

            public String getApplyNo() {
                return applyNo;
            }

            public void setApplyNo(String applyNo) {
                this.applyNo = applyNo;
            }

            public String getEndTimeLeave() {
                return endTimeLeave;
            }

            public void setEndTimeLeave(String endTimeLeave) {
                this.endTimeLeave = endTimeLeave;
            }

            public String getLeaveMsg() {
                return leaveMsg;
            }

            public void setLeaveMsg(String leaveMsg) {
                this.leaveMsg = leaveMsg;
            }

            public int getLeaveType() {
                return leaveType;
            }

            public void setLeaveType(int leaveType) {
                this.leaveType = leaveType;
            }

            public String getStartTimeLeave() {
                return startTimeLeave;
            }

            public void setStartTimeLeave(String startTimeLeave) {
                this.startTimeLeave = startTimeLeave;
            }

            public String getTimeSpaceLeave() {
                return timeSpaceLeave;
            }

            public void setTimeSpaceLeave(String timeSpaceLeave) {
                this.timeSpaceLeave = timeSpaceLeave;
            }

            public String getRuleSignTime() {
                return ruleSignTime;
            }

            public void setRuleSignTime(String ruleSignTime) {
                this.ruleSignTime = ruleSignTime;
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public String getSignTime() {
                return signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getSignAddress() {
                return signAddress;
            }

            public void setSignAddress(String signAddress) {
                this.signAddress = signAddress;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusMessage() {
                return statusMessage;
            }

            public void setStatusMessage(String statusMessage) {
                this.statusMessage = statusMessage;
            }

            public int getSignType() {
                return signType;
            }

            public void setSignType(int signType) {
                this.signType = signType;
            }

            public String getSignTypeMessage() {
                return signTypeMessage;
            }

            public void setSignTypeMessage(String signTypeMessage) {
                this.signTypeMessage = signTypeMessage;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public int getHasComplain() {
                return hasComplain;
            }

            public void setHasComplain(int hasComplain) {
                this.hasComplain = hasComplain;
            }

            public Object getComplainId() {
                return complainId;
            }

            public void setComplainId(Object complainId) {
                this.complainId = complainId;
            }

            public byte getComplainStatus() {
                return complainStatus;
            }

            /**
             * Takes a byte, so an int must be cast first, and values outside the byte range wrap:
             * casting 200 stores -56.
             */
            public void setComplainStatus(byte complainStatus) {
                this.complainStatus = complainStatus;
            }

            public String getComplainStatusMessage() {
                return complainStatusMessage;
            }

            public void setComplainStatusMessage(String complainStatusMessage) {
                this.complainStatusMessage = complainStatusMessage;
            }

            public int getNoSignType() {
                return noSignType;
            }

            public void setNoSignType(int noSignType) {
                this.noSignType = noSignType;
            }

            public Object getNoSignTypeMessage() {
                return noSignTypeMessage;
            }

            public void setNoSignTypeMessage(Object noSignTypeMessage) {
                this.noSignTypeMessage = noSignTypeMessage;
            }

            public Object getNoSignId() {
                return noSignId;
            }

            public void setNoSignId(Object noSignId) {
                this.noSignId = noSignId;
            }

            public Object getReason() {
                return reason;
            }

            public void setReason(Object reason) {
                this.reason = reason;
            }

            /**
             * Returns the stored object as is; whether it is a list, a map or null depends
             * entirely on what was set.
             */
            public Object getWorkOutsidePics() {
                return workOutsidePics;
            }

            public void setWorkOutsidePics(Object workOutsidePics) {
                this.workOutsidePics = workOutsidePics;
            }
        }
    }
}
