/*
 * Plain data holder for one sign rule: a status and message at the top level, and a data part that
 * wraps the rule's save parameters. It has no logic; each field has a getter and setter that read
 * or replace it directly. Reaching the rule means walking getData(), then getSignRuleSaveParam(),
 * then its fields or lists. Any level may be null if it was never set, so callers check each step.
 * Nested types are static, so each can be built on its own without an outer instance.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * Top-level wrapper; the rule itself sits two levels down, under data and then signRuleSaveParam.
 */
public class OneRuleBean {

    /**
     * Stored as given; nothing here checks or limits the status or message text, and both stay
     * null until set.
     */
    private String status;
    private String message;
    /**
     * Null until setData runs, so a chain such as getData().getSignRuleSaveParam() throws a
     * NullPointerException when data was never filled.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only the rule's save parameters; it adds no other state, so an empty DataBean simply
     * returns null from its one getter.
     */
    public static class DataBean {

        private SignRuleSaveParamBean signRuleSaveParam;

        public SignRuleSaveParamBean getSignRuleSaveParam() {
            return signRuleSaveParam;
        }

        public void setSignRuleSaveParam(SignRuleSaveParamBean signRuleSaveParam) {
            this.signRuleSaveParam = signRuleSaveParam;
        }

        /**
         * Describes one rule: its id and name, sign times and ranges, locations, member and viewer
         * lists, and a set of int flags. Setting one field never updates another, even where
         * several fields cover related data.
         */
        public static class SignRuleSaveParamBean {

            /**
             * Primitive int, so a rule that never had its id set reads back as 0 rather than null.
             */
            private int ruleId;
            private String ruleName;
            /**
             * Times are kept as plain strings; no format or ordering between start and end is
             * enforced here.
             */
            private String signStartTime;
            private String signEndTime;
            /**
             * Int, so an unset value reads as 0.
             */
            private int elasticTime;
            /**
             * Location fields are typed Object, so any value fits and readers must check the
             * runtime type with instanceof before casting; these are separate from the double
             * coordinates held in each SignPlacesBean.
             */
            private Object signAddress;
            private Object lat;
            private Object latStr;
            private Object lng;
            private Object lngStr;
            /**
             * The creator id is an int while the company id is a String, the same pairing
             * QueryNotifi uses for its userId and companyId.
             */
            private int createUserId;
            private String companyId;
            /**
             * Int, so an unset range reads as 0 and cannot be told apart from a range set to 0.
             */
            private int signRange;
            private String signDevice;
            /**
             * Kept apart from signStartTime and signEndTime; nothing in this class relates the two
             * pairs.
             */
            private String startTime;
            private String endTime;
            /**
             * One of three independent member fields, along with signMembersStr and the typed
             * signMembersInfo list; writing one leaves the others unchanged.
             */
            private Object signMembers;
            /**
             * signTime is a String while signTimeVal is an Object, so the two can hold values of
             * different types and are never synchronised.
             */
            private String signTime;
            private Object signTimeVal;
            /**
             * Object-typed like signMembers, with signLooksStr and the typed signLooksInfo list
             * kept separately.
             */
            private Object signLooks;
            /**
             * The is-prefixed fields are ints with no range check, so values other than 0 and 1
             * are stored as given; unset flags read as 0.
             */
            private int isWeek;
            private int isHoliday;
            private int isCustom;
            private int isStartWarn;
            private int isEndWarn;
            private int isAppWarn;
            private int isEmsWarn;
            private int isOpendoorWarn;
            private int isWarnShake;
            private int isWarnRings;
            /**
             * These three are typed Object, so any value is accepted and readers cast after
             * checking the type.
             */
            private Object signMembersStr;
            private Object signLooksStr;
            private Object customsStr;
            /**
             * Warn times are strings stored separately from isStartWarn and isEndWarn; a time may
             * be present while its flag is 0.
             */
            private String startWarnTime;
            private String endWarnTime;
            /**
             * Lists stay null until set, so callers test for null before iterating rather than
             * expecting an empty list.
             */
            private List<SignMembersInfoBean> signMembersInfo;
            private List<SignLooksInfoBean> signLooksInfo;
            /**
             * Wildcard element type: elements read back as Object, and through this reference
             * nothing but null can be added.
             */
            private List<?> customs;
            /**
             * Each element carries its own coordinates, address and rule id.
             */
            private List<SignPlacesBean> signPlaces;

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

            public Object getSignAddress() {
                return signAddress;
            }

            public void setSignAddress(Object signAddress) {
                this.signAddress = signAddress;
            }

            public Object getLat() {
                return lat;
            }

            public void setLat(Object lat) {
                this.lat = lat;
            }

            public Object getLatStr() {
                return latStr;
            }

            public void setLatStr(Object latStr) {
                this.latStr = latStr;
            }

            public Object getLng() {
                return lng;
            }

            public void setLng(Object lng) {
                this.lng = lng;
            }

            public Object getLngStr() {
                return lngStr;
            }

            public void setLngStr(Object lngStr) {
                this.lngStr = lngStr;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public int getSignRange() {
                return signRange;
            }

            public void setSignRange(int signRange) {
                this.signRange = signRange;
            }

            public String getSignDevice() {
                return signDevice;
            }

            public void setSignDevice(String signDevice) {
                this.signDevice = signDevice;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public Object getSignMembers() {
                return signMembers;
            }

            public void setSignMembers(Object signMembers) {
                this.signMembers = signMembers;
            }

            public String getSignTime() {
                return signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public Object getSignTimeVal() {
                return signTimeVal;
            }

            public void setSignTimeVal(Object signTimeVal) {
                this.signTimeVal = signTimeVal;
            }

            public Object getSignLooks() {
                return signLooks;
            }

            public void setSignLooks(Object signLooks) {
                this.signLooks = signLooks;
            }

            public int getIsWeek() {
                return isWeek;
            }

            public void setIsWeek(int isWeek) {
                this.isWeek = isWeek;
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

            public int getIsOpendoorWarn() {
                return isOpendoorWarn;
            }

            public void setIsOpendoorWarn(int isOpendoorWarn) {
                this.isOpendoorWarn = isOpendoorWarn;
            }

            public int getIsWarnShake() {
                return isWarnShake;
            }

            public void setIsWarnShake(int isWarnShake) {
                this.isWarnShake = isWarnShake;
            }

            public int getIsWarnRings() {
                return isWarnRings;
            }

            public void setIsWarnRings(int isWarnRings) {
                this.isWarnRings = isWarnRings;
            }

            public Object getSignMembersStr() {
                return signMembersStr;
            }

            public void setSignMembersStr(Object signMembersStr) {
                this.signMembersStr = signMembersStr;
            }

            public Object getSignLooksStr() {
                return signLooksStr;
            }

            public void setSignLooksStr(Object signLooksStr) {
                this.signLooksStr = signLooksStr;
            }

            public Object getCustomsStr() {
                return customsStr;
            }

            public void setCustomsStr(Object customsStr) {
                this.customsStr = customsStr;
            }

            public String getStartWarnTime() {
                return startWarnTime;
            }

            public void setStartWarnTime(String startWarnTime) {
                this.startWarnTime = startWarnTime;
            }

            public String getEndWarnTime() {
                return endWarnTime;
            }

            public void setEndWarnTime(String endWarnTime) {
                this.endWarnTime = endWarnTime;
            }

            /**
             * Returns the stored list itself, so adding or removing elements through the result
             * changes this bean's list too.
             */
            public List<SignMembersInfoBean> getSignMembersInfo() {
                return signMembersInfo;
            }

            public void setSignMembersInfo(List<SignMembersInfoBean> signMembersInfo) {
                this.signMembersInfo = signMembersInfo;
            }

            public List<SignLooksInfoBean> getSignLooksInfo() {
                return signLooksInfo;
            }

            public void setSignLooksInfo(List<SignLooksInfoBean> signLooksInfo) {
                this.signLooksInfo = signLooksInfo;
            }

            /**
             * The wildcard lets a list of any element type be stored here; readers must cast
             * elements to use them.
             */
            public List<?> getCustoms() {
                return customs;
            }

            public void setCustoms(List<?> customs) {
                this.customs = customs;
            }

            public List<SignPlacesBean> getSignPlaces() {
                return signPlaces;
            }

            public void setSignPlaces(List<SignPlacesBean> signPlaces) {
                this.signPlaces = signPlaces;
            }

            /**
             * One member entry; an int id plus Object phone, String name and Object photo, with no
             * checks.
             */
            public static class SignMembersInfoBean {

                private int userId;
                /**
                 * Typed Object, unlike userName, so the phone value needs a type check before use
                 * as text.
                 */
                private Object userPhone;
                private String userName;
                private Object photoUrl;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public Object getUserPhone() {
                    return userPhone;
                }

                public void setUserPhone(Object userPhone) {
                    this.userPhone = userPhone;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public Object getPhotoUrl() {
                    return photoUrl;
                }

                public void setPhotoUrl(Object photoUrl) {
                    this.photoUrl = photoUrl;
                }
            }

            /**
             * Holds the same four fields as SignMembersInfoBean but is a distinct type, so
             * converting between the two means copying each field.
             */
            public static class SignLooksInfoBean {

                private int userId;
                /**
                 * Object, so read with an instanceof check before casting.
                 */
                private Object userPhone;
                private String userName;
                private Object photoUrl;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public Object getUserPhone() {
                    return userPhone;
                }

                public void setUserPhone(Object userPhone) {
                    this.userPhone = userPhone;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public Object getPhotoUrl() {
                    return photoUrl;
                }

                public void setPhotoUrl(Object photoUrl) {
                    this.photoUrl = photoUrl;
                }
            }
            /**
             * One place for the rule, with numeric coordinates, unlike the Object-typed lat and
             * lng on the rule itself.
             */
            public static class SignPlacesBean {
                /**
                 * Primitive doubles default to 0.0, so an unset coordinate reads as 0.0 and cannot
                 * be told apart from a real zero.
                 */
                private double lat;
                private double lng;
                private String signAddress;
                /**
                 * Ids are ints defaulting to 0; nothing ties this ruleId to the outer rule's
                 * ruleId, so they can disagree.
                 */
                private int signPlaceId;
                private int ruleId;

                public int getSignPlaceId() {
                    return signPlaceId;
                }

                public void setSignPlaceId(int signPlaceId) {
                    this.signPlaceId = signPlaceId;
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
            }
        }
    }
}
