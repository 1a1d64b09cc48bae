/*
 * Models one person's day of sign records as nested beans. The data field splits into two lists:
 * result, with one ResultBean per rule and its RecordInfosBean entries, and workOutside, whose
 * RecordInfosBeanX entries are the outside signs. ResultBean and RecordInfosBean implement
 * MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type list adapter can pick each
 * row's layout from getItemType. The outside records have their own type, RecordInfosBeanX, so a
 * list driven by rules shows them by setting them into recordInfosBeanXList or recordInfos1 on a
 * row whose itemType is 1. Every member is a plain getter/setter pair with no checks, and fields
 * never set keep Java defaults: null for lists and strings, 0 for ints.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One person's sign records for a day (secSignRecord/findSignRecordInfos): per-rule results plus
 * outside work.
 */
public class KaoqinLogByUserJson {
    /**
     * Null until set, so check it before calling getResult or getWorkOutside; every list is
     * reached through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One ResultBean per attendance rule for the day; an empty or null list means no rule
         * rows.
         */
        private List<ResultBean> result;
        /**
         * Each group holds its own recordInfos list of RecordInfosBeanX, a flatter type than the
         * rule records.
         */
        private List<WorkOutsideBean> workOutside;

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
         * A rule's records for the day. itemType 1 marks a row built locally to hold the outside-
         * work records.
         */
        public static class ResultBean implements MultiItemEntity {
            /**
             * Defaults to 0 when never set, so 0 can't be told apart from a missing id.
             */
            private int ruleId;
            private String ruleName;
            private List<RecordInfosBean> recordInfos;
            /**
             * Returned as is by getItemType for the adapter; it defaults to 0, so a row is an
             * ordinary rule row unless it is set to 1.
             */
            private int itemType;
            /**
             * The outside-work records that a type-1 row carries; ordinary rule rows keep theirs
             * in recordInfos instead, and the two lists hold different element types.
             */
            private List<WorkOutsideBean.RecordInfosBeanX> recordInfosBeanXList;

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
             * No mapping happens here: the adapter gets the raw field, so any new row kind needs a
             * new value and a matching layout.
             */
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public List<WorkOutsideBean.RecordInfosBeanX> getRecordInfosBeanXList() {
                return recordInfosBeanXList;
            }

            public void setRecordInfosBeanXList(List<WorkOutsideBean.RecordInfosBeanX> recordInfosBeanXList) {
                this.recordInfosBeanXList = recordInfosBeanXList;
            }

            /**
             * signType 1 is a sign-in and 2 a sign-off; status 1 late, 2 early, 3 normal. itemType
             * 1 marks a row that holds the outside-work records.
             */
            public static class RecordInfosBean implements MultiItemEntity {
                /**
                 * The int codes drive branching, while the paired Message strings are text to
                 * show; keep each code and its message in step when building rows locally.
                 */
                private int signType;
                private String signTypeMessage;
                private int status;
                private String statusMessage;
                /**
                 * Same split between a code and its display text as signType and status, for the
                 * case where no sign was made.
                 */
                private int noSignType;
                private String noSignTypeMessage;
                /**
                 * Both times stay strings with no parsing here, so comparing the actual time with
                 * ruleSignTime needs the caller to parse them first.
                 */
                private String signTime;
                private String ruleSignTime;
                private String signAddress;
                private String complainStatusMessage;
                /**
                 * Works the same way as ResultBean.itemType: 0 by default, and 1 for a row that
                 * carries outside-work records in recordInfos1.
                 */
                private int itemType;
                /**
                 * Named recordInfos1 here and recordInfosBeanXList on ResultBean, but both hold
                 * the same RecordInfosBeanX type.
                 */
                private List<WorkOutsideBean.RecordInfosBeanX> recordInfos1;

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

                public int getNoSignType() {
                    return noSignType;
                }

                public void setNoSignType(int noSignType) {
                    this.noSignType = noSignType;
                }

                public String getNoSignTypeMessage() {
                    return noSignTypeMessage;
                }

                public void setNoSignTypeMessage(String noSignTypeMessage) {
                    this.noSignTypeMessage = noSignTypeMessage;
                }

                public String getSignTime() {
                    return signTime;
                }

                public void setSignTime(String signTime) {
                    this.signTime = signTime;
                }

                public String getRuleSignTime() {
                    return ruleSignTime;
                }

                public void setRuleSignTime(String ruleSignTime) {
                    this.ruleSignTime = ruleSignTime;
                }

                public String getSignAddress() {
                    return signAddress;
                }

                public void setSignAddress(String signAddress) {
                    this.signAddress = signAddress;
                }

                public String getComplainStatusMessage() {
                    return complainStatusMessage;
                }

                public void setComplainStatusMessage(String complainStatusMessage) {
                    this.complainStatusMessage = complainStatusMessage;
                }

                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public List<WorkOutsideBean.RecordInfosBeanX> getRecordInfos1() {
                    return recordInfos1;
                }

                public void setRecordInfos1(List<WorkOutsideBean.RecordInfosBeanX> recordInfos1) {
                    this.recordInfos1 = recordInfos1;
                }
            }
        }

        /**
         * Only a wrapper around the list: it has no rule id or name of its own, and each record
         * carries its own ruleName.
         */
        public static class WorkOutsideBean {
            private List<RecordInfosBeanX> recordInfos;

            public List<RecordInfosBeanX> getRecordInfos() {
                return recordInfos;
            }

            public void setRecordInfos(List<RecordInfosBeanX> recordInfos) {
                this.recordInfos = recordInfos;
            }

            /**
             * Has only text fields and no int signType or status, unlike RecordInfosBean, so code
             * that branches on those codes can't be used on outside records.
             */
            public static class RecordInfosBeanX {
                private String ruleName;
                private String signTypeMessage;
                private String signTime;
                private String signAddress;
                private String statusMessage;

                public String getRuleName() {
                    return ruleName;
                }

                public void setRuleName(String ruleName) {
                    this.ruleName = ruleName;
                }

                public String getSignTypeMessage() {
                    return signTypeMessage;
                }

                public void setSignTypeMessage(String signTypeMessage) {
                    this.signTypeMessage = signTypeMessage;
                }

                public String getSignTime() {
                    return signTime;
                }

                public void setSignTime(String signTime) {
                    this.signTime = signTime;
                }

                public String getSignAddress() {
                    return signAddress;
                }

                public void setSignAddress(String signAddress) {
                    this.signAddress = signAddress;
                }

                public String getStatusMessage() {
                    return statusMessage;
                }

                public void setStatusMessage(String statusMessage) {
                    this.statusMessage = statusMessage;
                }
            }
        }
    }
}
