/*
 * Holds one rule's settings as flat mutable fields: identity and ownership, a run of int fields
 * whose names start with is, sign and warning times kept as strings, and lists of sign places,
 * custom date ranges, members and lookers. Two nested classes describe list elements:
 * SignPlacesBean gives a coordinate pair with an address, and SecOfcSignCustom gives start and end
 * date strings with a byte type. Nothing here validates, parses or cross-checks values, and
 * getters return the stored references, so list changes made by callers show up in the object.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

public class NewGuizeBean {

    private int ruleId;
    private String companyId;
    private int createUserId;
    /**
     * A plain int with no unit fixed by this class; nothing combines it with the string time
     * fields.
     */
    private int elasticTime;
    private String endWarnTime;
    /**
     * The is-prefixed fields are ints, not booleans, so any int is accepted, not just 0 and 1, and
     * a field never set reads as 0.
     */
    private int isAppWarn;
    private int isCustom;
    private int isEmsWarn;
    private int isEndWarn;
    private int isHoliday;
    private int isOpendoorWarn;
    private int isStartWarn;
    private int isWarnRings;
    private int isWarnShake;
    private int isWeek;
    /**
     * A raw string like the other time fields; no format is enforced.
     */
    private String operTime;
    private String ruleName;
    private String signDevice;
    /**
     * The sign window and the warning times are all strings, so nothing checks that signStartTime
     * comes before signEndTime or that the warning times fall inside the window.
     */
    private String signEndTime;
    /**
     * Defaults to 0 when never set; no minimum or maximum is enforced.
     */
    private int signRange;
    private String signStartTime;
    private String signTime;
    private String startWarnTime;
    /**
     * Null until set; each element holds one date range and its type.
     */
    private List<SecOfcSignCustom> customs;
    /**
     * Ids as boxed Integers, so elements may be null. The matching info list is kept separately,
     * and nothing keeps the two the same length or in the same order.
     */
    private List<Integer> signLooks;
    /**
     * A wildcard list: its elements read back only as Object, and nothing but null can be added
     * through this reference.
     */
    private List<?> signLooksInfo;
    /**
     * Member ids, paired with signMembersInfo just as signLooks is paired with signLooksInfo, and
     * likewise not kept in step by this class.
     */
    private List<Integer> signMembers;
    private List<?> signMembersInfo;
    /**
     * Null until set; each element is one coordinate and address entry.
     */
    private List<SignPlacesBean> signPlaces;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getElasticTime() {
        return elasticTime;
    }

    public void setElasticTime(int elasticTime) {
        this.elasticTime = elasticTime;
    }

    public String getEndWarnTime() {
        return endWarnTime;
    }

    public void setEndWarnTime(String endWarnTime) {
        this.endWarnTime = endWarnTime;
    }

    public int getIsAppWarn() {
        return isAppWarn;
    }

    public void setIsAppWarn(int isAppWarn) {
        this.isAppWarn = isAppWarn;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public int getIsEmsWarn() {
        return isEmsWarn;
    }

    public void setIsEmsWarn(int isEmsWarn) {
        this.isEmsWarn = isEmsWarn;
    }

    public int getIsEndWarn() {
        return isEndWarn;
    }

    public void setIsEndWarn(int isEndWarn) {
        this.isEndWarn = isEndWarn;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getIsOpendoorWarn() {
        return isOpendoorWarn;
    }

    public void setIsOpendoorWarn(int isOpendoorWarn) {
        this.isOpendoorWarn = isOpendoorWarn;
    }

    public int getIsStartWarn() {
        return isStartWarn;
    }

    public void setIsStartWarn(int isStartWarn) {
        this.isStartWarn = isStartWarn;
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

    public int getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getSignDevice() {
        return signDevice;
    }

    public void setSignDevice(String signDevice) {
        this.signDevice = signDevice;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public int getSignRange() {
        return signRange;
    }

    public void setSignRange(int signRange) {
        this.signRange = signRange;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(String signStartTime) {
        this.signStartTime = signStartTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getStartWarnTime() {
        return startWarnTime;
    }

    public void setStartWarnTime(String startWarnTime) {
        this.startWarnTime = startWarnTime;
    }

    public List<SecOfcSignCustom> getCustoms() {
        return customs;
    }

    public void setCustoms(List<SecOfcSignCustom> customs) {
        this.customs = customs;
    }

    public List<Integer> getSignLooks() {
        return signLooks;
    }

    public void setSignLooks(List<Integer> signLooks) {
        this.signLooks = signLooks;
    }

    public List<?> getSignLooksInfo() {
        return signLooksInfo;
    }

    public void setSignLooksInfo(List<?> signLooksInfo) {
        this.signLooksInfo = signLooksInfo;
    }

    public List<Integer> getSignMembers() {
        return signMembers;
    }

    public void setSignMembers(List<Integer> signMembers) {
        this.signMembers = signMembers;
    }

    public List<?> getSignMembersInfo() {
        return signMembersInfo;
    }

    public void setSignMembersInfo(List<?> signMembersInfo) {
        this.signMembersInfo = signMembersInfo;
    }

    public List<SignPlacesBean> getSignPlaces() {
        return signPlaces;
    }

    public void setSignPlaces(List<SignPlacesBean> signPlaces) {
        this.signPlaces = signPlaces;
    }

    /**
     * One allowed sign place. lat and lng are doubles that default to 0.0, so a place whose
     * coordinates were never set reads as the point 0,0 rather than as missing.
     */
    public static class SignPlacesBean {

        private double lat;
        private double lng;
        private String signAddress;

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

    /**
     * One custom date range. Both dates are strings, so nothing checks their format or that
     * startDate comes before endDate.
     */
    public static class SecOfcSignCustom {
        private String startDate;
        private String endDate;
        /**
         * A byte holds only -128 to 127, so an int must be cast before calling the setter, and
         * out-of-range values wrap: casting 130 stores -126.
         */
        private byte customType;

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

        public byte getCustomType() {
            return customType;
        }

        public void setCustomType(byte customType) {
            this.customType = customType;
        }
    }
}
