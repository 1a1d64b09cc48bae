/*
 * Holds the settings of one named sign rule as mutable fields: sign and warning times, int
 * settings and switches, lists of member and looker ids, custom date ranges and sign places with
 * coordinates. Values are stored and returned exactly as given, with no validation, parsing or
 * conversion. Two static nested types describe list elements: SecOfcSignCustom for a date range
 * tagged with a byte type, and SignPlacesBean for a place with latitude, longitude and address.
 * Nothing is computed, so setters and getters can be called in any order.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

public class NewGuizeBeanN {

    /**
     * No constructor is declared, so ints start at 0 and Strings and lists at null; an unset int
     * cannot be told apart from one set to 0.
     */
    private String companyId;
    private int createUserId;
    private int elasticTime;
    private String endWarnTime;
    /**
     * These is-prefixed fields are ints, not booleans, and their setters accept any int; no code
     * here limits them to two values.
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
     * Times are plain Strings; no format is parsed or checked, and nothing here compares a start
     * value with an end value.
     */
    private String operTime;
    private String ruleName;
    private String signDevice;
    private String signEndTime;
    private int signRange;
    private String signStartTime;
    private String signTime;
    private String startWarnTime;

    /**
     * Each list is null until set, not empty, so code iterating a getter's result has to handle
     * null.
     */
    private List<SecOfcSignCustom> customs;
    private List<Integer> signLooks;
    /**
     * With the wildcard type, elements read from the list are known only as Object, and only null
     * can be added through the returned reference; the setter accepts a list of any element type.
     */
    private List<?> signLooksInfo;
    private List<Integer> signMembers;
    private List<?> signMembersInfo;

    private List<SignPlacesBean> signPlaces;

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

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getCustoms; the other list setters behave the same way.
     */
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
     * Static, so it can be created without an enclosing instance, as new
     * NewGuizeBeanN.SecOfcSignCustom().
     */
    public static class SecOfcSignCustom {
        /**
         * A byte holds -128 to 127, and setCustomType(2) does not compile because an int argument
         * is not narrowed, so callers write setCustomType((byte) 2); casting 200 gives -56.
         */
        private byte customType;
        private String startDate;
        private String endDate;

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

    /**
     * Has the same three fields as RuleListJson.ListSecOfcSignRuleOutParamBean.SignRuleOutListBean
     * but is a separate type, so a place moves between them only by copying each field.
     */
    public static class SignPlacesBean {
        /**
         * Coordinates default to 0.0, so a place whose setters never ran reads as 0, 0 rather than
         * as missing.
         */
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
}
