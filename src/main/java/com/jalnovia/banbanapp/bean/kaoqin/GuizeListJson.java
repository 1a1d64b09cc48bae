/*
 * Maps the data part of the rules answer: a list of ResultBean entries, each pairing one
 * SecOfcSignRuleBean with the members it applies to and two status codes. Unlike the answer-only
 * beans, every field at every level has a setter, so a parsed rule can be changed in place. The
 * Serializable chain starts at ResultBean and runs through every nested type it references. The
 * outer class and DataBean are plain objects that are not written out.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.io.Serializable;
import java.util.List;

/**
 * The company's sign rules with their members (secSign/findRulesAndSignMemsByComId). A rule travels
 * to the edit screens in an Intent, so the rule beans are Serializable.
 */
public class GuizeListJson {
    /**
     * Null when the answer carries no data key, so check it before calling getResult.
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
         * Null when the answer has no result key; callers must separate that from an empty list.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * signRuleStatus 1 means the rule is in use today; mornRuleStatus is the state set for
         * tomorrow.
         */
        public static class ResultBean implements Serializable {
            /**
             * Must stay Serializable: writing a ResultBean walks this field, and a
             * non-Serializable object here would make serialization fail with
             * NotSerializableException.
             */
            private SecOfcSignRuleBean secOfcSignRule;
            /**
             * Holds MembersBean items, which are Serializable for the same reason; the list itself
             * is written too, so its runtime type must also be Serializable.
             */
            private List<MembersBean> members;
            /**
             * Primitive ints, so a missing key reads 0, which is not the in-use value 1 and cannot
             * be told apart from a server-sent 0.
             */
            private int signRuleStatus;
            private int mornRuleStatus;

            public SecOfcSignRuleBean getSecOfcSignRule() {
                return secOfcSignRule;
            }

            public void setSecOfcSignRule(SecOfcSignRuleBean secOfcSignRule) {
                this.secOfcSignRule = secOfcSignRule;
            }

            public List<MembersBean> getMembers() {
                return members;
            }

            public void setMembers(List<MembersBean> members) {
                this.members = members;
            }

            public int getSignRuleStatus() {
                return signRuleStatus;
            }

            public void setSignRuleStatus(int signRuleStatus) {
                this.signRuleStatus = signRuleStatus;
            }

            public int getMornRuleStatus() {
                return mornRuleStatus;
            }

            public void setMornRuleStatus(int mornRuleStatus) {
                this.mornRuleStatus = mornRuleStatus;
            }

            /**
             * Id, name and picture address of one member; having setters, it can be built on the
             * client as well as parsed.
             */
            public static class MembersBean implements Serializable {
                private int userId;
                private String userName;
                private String picUrl;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }

            /**
             * weeks holds day numbers, 1 for Sunday to 7 for Saturday. The is* flags are 1 for on
             * and 0 for off.
             */
            public static class SecOfcSignRuleBean implements Serializable {
                /**
                 * No serialVersionUID is declared in any of these Serializable classes, so the JVM
                 * derives one from each class's shape. Adding, removing or retyping a field
                 * changes it and makes bytes written by another build unreadable.
                 */
                private int ruleId;
                private String ruleName;
                private int createUserId;
                /**
                 * Start and end of the sign window as plain strings; nothing here parses or
                 * compares them, so an end earlier than the start is kept as given.
                 */
                private String signStartTime;
                private String signEndTime;
                /**
                 * elasticTime and signRange are bare ints whose units are not fixed by this class;
                 * both read 0 when the answer omits them.
                 */
                private int elasticTime;
                private int signRange;
                /**
                 * isWeek is stored apart from the weeks list and isCustom apart from customs, so a
                 * flag of 0 can sit beside a non-empty list; nothing here keeps each pair in step.
                 */
                private int isWeek;
                /**
                 * Boxed Integers, so a null element could appear and would throw if unboxed to
                 * int.
                 */
                private List<Integer> weeks;
                private int isHoliday;
                private int isCustom;
                /**
                 * Custom date ranges, null when the answer has none; each CustomsBean must stay
                 * Serializable because writing the rule walks this list.
                 */
                private List<CustomsBean> customs;
                /**
                 * Named address yet holds a list, so a rule can carry several sign-in places, each
                 * with its own coordinates.
                 */
                private List<AddressBean> address;
                /**
                 * Warning switches, one int each; a missing key reads 0, the off value, so an
                 * omitted flag turns the warning off.
                 */
                private int isAppWarn;
                private int isEmsWarn;
                private int isStartWarn;
                private int isEndWarn;
                private int isOpendoorWarn;
                private int isWarnRings;
                private int isWarnShake;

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

                public int getCreateUserId() {
                    return createUserId;
                }

                public void setCreateUserId(int createUserId) {
                    this.createUserId = createUserId;
                }

                public String getSignStartTime() {
                    return signStartTime;
                }

                public void setSignStartTime(String signStartTime) {
                    this.signStartTime = signStartTime;
                }

                public String getSignEndTime() {
                    return signEndTime;
                }

                public void setSignEndTime(String signEndTime) {
                    this.signEndTime = signEndTime;
                }

                public int getElasticTime() {
                    return elasticTime;
                }

                public void setElasticTime(int elasticTime) {
                    this.elasticTime = elasticTime;
                }

                public int getSignRange() {
                    return signRange;
                }

                public void setSignRange(int signRange) {
                    this.signRange = signRange;
                }

                public int getIsWeek() {
                    return isWeek;
                }

                public void setIsWeek(int isWeek) {
                    this.isWeek = isWeek;
                }

                public List<Integer> getWeeks() {
                    return weeks;
                }

                public void setWeeks(List<Integer> weeks) {
                    this.weeks = weeks;
                }

                public int getIsHoliday() {
                    return isHoliday;
                }

                public void setIsHoliday(int isHoliday) {
                    this.isHoliday = isHoliday;
                }

                public int getIsCustom() {
                    return isCustom;
                }

                public void setIsCustom(int isCustom) {
                    this.isCustom = isCustom;
                }

                /**
                 * Returns the stored list itself, so changes made through it alter this rule.
                 */
                public List<CustomsBean> getCustoms() {
                    return customs;
                }

                public void setCustoms(List<CustomsBean> customs) {
                    this.customs = customs;
                }

                /**
                 * Returns the stored list, not a copy, so editing it changes the rule directly.
                 */
                public List<AddressBean> getAddress() {
                    return address;
                }

                public void setAddress(List<AddressBean> address) {
                    this.address = address;
                }

                public int getIsAppWarn() {
                    return isAppWarn;
                }

                public void setIsAppWarn(int isAppWarn) {
                    this.isAppWarn = isAppWarn;
                }

                public int getIsEmsWarn() {
                    return isEmsWarn;
                }

                public void setIsEmsWarn(int isEmsWarn) {
                    this.isEmsWarn = isEmsWarn;
                }

                public int getIsStartWarn() {
                    return isStartWarn;
                }

                public void setIsStartWarn(int isStartWarn) {
                    this.isStartWarn = isStartWarn;
                }

                public int getIsEndWarn() {
                    return isEndWarn;
                }

                public void setIsEndWarn(int isEndWarn) {
                    this.isEndWarn = isEndWarn;
                }

                public int getIsOpendoorWarn() {
                    return isOpendoorWarn;
                }

                public void setIsOpendoorWarn(int isOpendoorWarn) {
                    this.isOpendoorWarn = isOpendoorWarn;
                }

                public int getIsWarnRings() {
                    return isWarnRings;
                }

                public void setIsWarnRings(int isWarnRings) {
                    this.isWarnRings = isWarnRings;
                }

                public int getIsWarnShake() {
                    return isWarnShake;
                }

                public void setIsWarnShake(int isWarnShake) {
                    this.isWarnShake = isWarnShake;
                }

                public static class AddressBean implements Serializable {
                    private String signAddress;
                    /**
                     * Coordinates as doubles; when the answer omits them they stay 0.0, a real
                     * position on the equator at the prime meridian, so a missing point cannot be
                     * told apart from one at 0, 0.
                     */
                    private double lat;
                    private double lng;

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

                /**
                 * A custom date range (yyyy-MM-dd) of the given type.
                 */
                public static class CustomsBean implements Serializable {
                    /**
                     * customType is a bare int whose meanings this class does not define; it reads
                     * 0 when missing.
                     */
                    private int customType;
                    /**
                     * Dates are kept as strings and never parsed, so nothing checks the format or
                     * that endDate falls on or after startDate.
                     */
                    private String startDate;
                    private String endDate;

                    public int getCustomType() {
                        return customType;
                    }

                    public void setCustomType(int customType) {
                        this.customType = customType;
                    }

                    public String getStartDate() {
                        return startDate;
                    }

                    public void setStartDate(String startDate) {
                        this.startDate = startDate;
                    }

                    public String getEndDate() {
                        return endDate;
                    }

                    public void setEndDate(String endDate) {
                        this.endDate = endDate;
                    }
                }
            }
        }
    }
}
