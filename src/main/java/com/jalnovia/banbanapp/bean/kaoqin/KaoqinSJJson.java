/*
 * Splits one company day into eleven category lists plus totalNumber, all inside DataBean. Every
 * category type is a subclass of RecordListBean, and only SignInLaterBean adds a field of its own.
 * So every list shares one shape: entries whose recordInfos hold RecordInfosBean items with a
 * name, photo, sign time, address and coordinates. Code that treats all categories alike can work
 * on RecordListBean, and the subclasses inherit Serializable from it.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.io.Serializable;
import java.util.List;

/**
 * One day's attendance of the company by category (secSignRecord/listSignDataExp). Each entry is a
 * person with their records; the lists travel in Intents, so the entries are Serializable.
 */
public class KaoqinSJJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Read from the answer and not computed from the lists here, so it need not equal their
         * summed sizes.
         */
        private int totalNumber;
        /**
         * A person's name or time takes two steps to reach: the list entry first, then its
         * recordInfos.
         */
        private List<SignInNormalBean> signInNormal;
        private List<SignInLaterBean> signInLater;
        private List<SignInNoBean> signInNo;
        private List<SignOutNormalBean> signOutNormal;
        private List<SignOutEarlyBean> signOutEarly;
        private List<SignOutNoBean> signOutNo;
        private List<WorkOutsideBean> workOutside;
        /**
         * The three leave types start with a lower-case letter; keep that spelling, since these
         * type names appear in the getter and setter signatures.
         */
        private List<leaveVacationBean> leaveVacation;
        private List<leaveEveBean> leaveEve;
        private List<leaveLeaBean> leaveLea;
        private List<OverTimeBean> overTime;

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public List<SignInNormalBean> getSignInNormal() {
            return signInNormal;
        }

        public void setSignInNormal(List<SignInNormalBean> signInNormal) {
            this.signInNormal = signInNormal;
        }

        public List<SignInLaterBean> getSignInLater() {
            return signInLater;
        }

        public void setSignInLater(List<SignInLaterBean> signInLater) {
            this.signInLater = signInLater;
        }

        public List<SignInNoBean> getSignInNo() {
            return signInNo;
        }

        public void setSignInNo(List<SignInNoBean> signInNo) {
            this.signInNo = signInNo;
        }

        public List<SignOutNormalBean> getSignOutNormal() {
            return signOutNormal;
        }

        public void setSignOutNormal(List<SignOutNormalBean> signOutNormal) {
            this.signOutNormal = signOutNormal;
        }

        public List<SignOutEarlyBean> getSignOutEarly() {
            return signOutEarly;
        }

        public void setSignOutEarly(List<SignOutEarlyBean> signOutEarly) {
            this.signOutEarly = signOutEarly;
        }

        public List<SignOutNoBean> getSignOutNo() {
            return signOutNo;
        }

        public void setSignOutNo(List<SignOutNoBean> signOutNo) {
            this.signOutNo = signOutNo;
        }

        public List<WorkOutsideBean> getWorkOutside() {
            return workOutside;
        }

        public void setWorkOutside(List<WorkOutsideBean> workOutside) {
            this.workOutside = workOutside;
        }

        public List<leaveVacationBean> getLeaveVacation() {
            return leaveVacation;
        }

        public void setLeaveVacation(List<leaveVacationBean> leaveVacation) {
            this.leaveVacation = leaveVacation;
        }

        public List<leaveEveBean> getLeaveEve() {
            return leaveEve;
        }

        public void setLeaveEve(List<leaveEveBean> leaveEve) {
            this.leaveEve = leaveEve;
        }

        public List<leaveLeaBean> getLeaveLea() {
            return leaveLea;
        }

        public void setLeaveLea(List<leaveLeaBean> leaveLea) {
            this.leaveLea = leaveLea;
        }

        public List<OverTimeBean> getOverTime() {
            return overTime;
        }

        public void setOverTime(List<OverTimeBean> overTime) {
            this.overTime = overTime;
        }

        /**
         * Empty subclasses give each category its own element type while sharing RecordListBean's
         * fields; to give one category a different shape, add fields to its subclass, as
         * SignInLaterBean does.
         */
        public static class SignInNormalBean extends RecordListBean {
        }

        public static class SignInLaterBean extends RecordListBean {
            /**
             * Only SignInLaterBean has a userId at this level, in addition to the userId that each
             * nested RecordInfosBean carries.
             */
            private long userId;

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        public static class SignInNoBean extends RecordListBean {
        }

        public static class SignOutNormalBean extends RecordListBean {
        }

        public static class SignOutEarlyBean extends RecordListBean {
        }

        public static class SignOutNoBean extends RecordListBean {
        }

        public static class WorkOutsideBean extends RecordListBean {
        }

        public static class leaveVacationBean extends RecordListBean {
        }

        public static class leaveEveBean extends RecordListBean {
        }

        public static class leaveLeaBean extends RecordListBean {
        }

        public static class OverTimeBean extends RecordListBean {
        }

        /** The records of one kind of sign (the same shape for every kind). */
        public static class RecordListBean implements Serializable {
            /**
             * Null when never set, so getRecordInfos then returns null rather than an empty list.
             */
            private List<RecordInfosBean> recordInfos;

            public List<RecordInfosBean> getRecordInfos() {
                return recordInfos;
            }

            public void setRecordInfos(List<RecordInfosBean> recordInfos) {
                this.recordInfos = recordInfos;
            }

            /**
             * Has to stay Serializable along with its outer class: serializing a RecordListBean
             * writes these elements too, and adding a field whose type isn't serializable would
             * make that fail with NotSerializableException.
             */
            public static class RecordInfosBean implements Serializable {
                /**
                 * A long here, while KaoqinCalenderBean and KaoqinSortBean hold userId as an int;
                 * narrowing a long to an int can lose high bits.
                 */
                private long userId;
                private String userName;
                private String userPhoto;
                private String signTime;
                private String signAddress;
                /**
                 * Has the same fields as LocationBean's userId, userName, userPhoto, signTime, lat
                 * and lng; only LocationBean adds select.
                 */
                private double lat;
                private double lng;

                public long getUserId() {
                    return userId;
                }

                public void setUserId(long userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getUserPhoto() {
                    return userPhoto;
                }

                public void setUserPhoto(String userPhoto) {
                    this.userPhoto = userPhoto;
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
            }
        }
    }
}
