/*
 * Stores a tree of plain data records: a top-level list of entry records, where each entry carries
 * scalar attributes and optional nested records for project and location data, a promotion, a
 * collection state, equipment and reservations. Every method is a direct field getter or setter,
 * with no validation, conversion, copying or cross-field checks. Values go in through setters or
 * the two public fields and come out unchanged through getters, so any call order works. An entry
 * read before it is filled returns null for reference fields, 0 or 0.0 for numeric fields and
 * false for booleans. All nested classes are static, so each can be created on its own without an
 * enclosing instance.
 */
package com.dalvevex.meetingroom.bean;

import java.util.List;

/**
 * Root holder with a single list property. No class in this file overrides equals, hashCode or
 * toString, so comparing two records compares identity, and two records with equal field values
 * are still different list elements.
 */
public class MeetingRoomBean {
    /**
     * Stays null until the setter is called. Code that iterates over it must handle null as well
     * as an empty list, because nothing here sets a default.
     */
    private List<MeetingroomInfosBean> meetingroomInfos;

    /**
     * Returns the stored list reference itself. Adding or removing elements through the returned
     * list changes what this bean holds.
     */
    public List<MeetingroomInfosBean> getMeetingroomInfos() {
        return meetingroomInfos;
    }

    /**
     * Stores the caller's list without copying it, so the caller and this bean share one list.
     * Later changes made by either side are visible to the other.
     */
    public void setMeetingroomInfos(List<MeetingroomInfosBean> meetingroomInfos) {
        this.meetingroomInfos = meetingroomInfos;
    }

    /**
     * One entry's record. Its fields are non-final and unsynchronized, so a record shared between
     * threads needs outside coordination. Fields are declared in several places across the class
     * body, but Java does not depend on where a field is declared relative to the methods that use
     * it.
     */
    public static class MeetingroomInfosBean {
        /**
         * An int, so an entry whose id was never set reads as 0 and cannot be told apart from a
         * real id of 0.
         */
        private int meetingroomId;
        /**
         * Separate from bssProjectInfo's own projectId field. No code here keeps the two values
         * equal.
         */
        private int projectId;
        private int detailId;
        /**
         * The promotion record and every equipment record also carry a productId. Each is stored
         * on its own, and nothing checks that they match this value.
         */
        private int productId;
        private String assetNumber;
        private String houseNumber;
        private String floorInfo;
        private String areaInfo;
        private int meetingroomType;
        /**
         * Declared as Object, so it can hold any runtime type. A reader must check the type with
         * instanceof before casting, or risk a ClassCastException.
         */
        private Object meetingroomTypeMsg;
        /**
         * Stored as a double, while the nested project record keeps roomPrice and stationPrice as
         * Strings. Arithmetic that mixes the two needs parsing, and double arithmetic can show
         * binary rounding: for example, 0.1 + 0.2 evaluates to 0.30000000000000004.
         */
        private double meetingroomPrice;
        private double holidayPrice;
        /**
         * Only stored here. No method in this class combines it with the price fields.
         */
        private String currencySymbol;
        private int capacity;
        private String description;
        private int status;
        private String rname;
        private double meetingArea;
        /**
         * Like isShow on the next line, this is typed Object in this record but has a concrete
         * type elsewhere. For example, isShow is an int in BssProjectInfoBean, so the two values
         * cannot be compared directly without converting one of them.
         */
        private Object meetingAddress;
        private Object isShow;
        private String meetingPic;
        /**
         * Null until set. Reading its fields through getBssPromProduct() without a null check
         * throws a NullPointerException.
         */
        private BssPromProduct bssPromProduct;
        /**
         * Null until set. Nested getters such as getBssProjectInfo().getCityId().getCityName()
         * need a null check at each level, because any link in that chain may be unset.
         */
        private BssProjectInfoBean bssProjectInfo;
        private String equName;
        /**
         * A second addressDetail also exists inside bssProjectInfo. The two are independent
         * strings, and setting one leaves the other unchanged.
         */
        private String addressDetail;
        private int sortNum;
        /**
         * Held as a single int. It is a separate property from the meetFlags list declared further
         * down, and nothing derives either one from the other.
         */
        private int meetflag;
        /**
         * Named lng and lat here, while the geographic nested records use latitude and longitude.
         * Code that copies coordinates between them has to map the names by hand.
         */
        private double lng;
        private double lat;
        /**
         * Its getter is named isIfExitContract, following the JavaBeans rule for boolean
         * properties. The property name is therefore ifExitContract, and renaming either the field
         * or its accessors changes that name.
         */
        private boolean ifExitContract;
        /**
         * Nothing in this class computes this value from lng and lat. It holds only what a caller
         * sets, and stays 0.0 otherwise.
         */
        private double distance;
        /**
         * A public field with no accessors. Name-based property discovery through getters and
         * setters, such as java.beans.Introspector, does not report it. It is null until assigned,
         * and callers share the array reference directly.
         */
        public int[] area;
        /**
         * A public field with no accessors, so it is written and read directly. It is false on
         * every newly built record.
         */
        public boolean focus;

        /**
         * Declared after the nested-type fields but used by getRankId and setRankId above it. Java
         * allows this, and these fields have no initializers whose order could matter.
         */
        private int rankId;
        /**
         * The field and accessor names keep the spelling counpon. Renaming the field or its
         * accessors changes the property name seen by any name-based mapping.
         */
        private int counponFlag;
        /**
         * An int that defaults to 0. No code here restricts which values it may take.
         */
        private int meetingroomActivityType;

        public int getMeetingroomId() {
            return meetingroomId;
        }

        public void setMeetingroomId(int meetingroomId) {
            this.meetingroomId = meetingroomId;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public int getDetailId() {
            return detailId;
        }

        public void setDetailId(int detailId) {
            this.detailId = detailId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getAssetNumber() {
            return assetNumber;
        }

        public void setAssetNumber(String assetNumber) {
            this.assetNumber = assetNumber;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public String getFloorInfo() {
            return floorInfo;
        }

        public void setFloorInfo(String floorInfo) {
            this.floorInfo = floorInfo;
        }

        public String getAreaInfo() {
            return areaInfo;
        }

        public void setAreaInfo(String areaInfo) {
            this.areaInfo = areaInfo;
        }

        public int getRankId() {
            return rankId;
        }

        public void setRankId(int rankId) {
            this.rankId = rankId;
        }

        public int getMeetingroomType() {
            return meetingroomType;
        }

        public void setMeetingroomType(int meetingroomType) {
            this.meetingroomType = meetingroomType;
        }

        /**
         * Returns the raw Object that was stored, with no conversion.
         */
        public Object getMeetingroomTypeMsg() {
            return meetingroomTypeMsg;
        }

        public void setMeetingroomTypeMsg(Object meetingroomTypeMsg) {
            this.meetingroomTypeMsg = meetingroomTypeMsg;
        }

        /**
         * Like every int getter here, this returns 0 when no value has been set.
         */
        public int getMeetingroomActivityType() {
            return meetingroomActivityType;
        }

        public void setMeetingroomActivityType(int meetingroomActivityType) {
            this.meetingroomActivityType = meetingroomActivityType;
        }

        public double getMeetingroomPrice() {
            return meetingroomPrice;
        }

        public void setMeetingroomPrice(double meetingroomPrice) {
            this.meetingroomPrice = meetingroomPrice;
        }

        public double getHolidayPrice() {
            return holidayPrice;
        }

        public void setHolidayPrice(double holidayPrice) {
            this.holidayPrice = holidayPrice;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public int getCounponFlag() {
            return counponFlag;
        }

        public void setCounponFlag(int counponFlag) {
            this.counponFlag = counponFlag;
        }

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public double getMeetingArea() {
            return meetingArea;
        }

        public void setMeetingArea(double meetingArea) {
            this.meetingArea = meetingArea;
        }

        public Object getMeetingAddress() {
            return meetingAddress;
        }

        public void setMeetingAddress(Object meetingAddress) {
            this.meetingAddress = meetingAddress;
        }

        public Object getIsShow() {
            return isShow;
        }

        public void setIsShow(Object isShow) {
            this.isShow = isShow;
        }

        public String getMeetingPic() {
            return meetingPic;
        }

        public void setMeetingPic(String meetingPic) {
            this.meetingPic = meetingPic;
        }

        public BssPromProduct getBssPromProduct() {
            return bssPromProduct;
        }

        public void setBssPromProduct(BssPromProduct bssPromProduct) {
            this.bssPromProduct = bssPromProduct;
        }

        public BssProjectInfoBean getBssProjectInfo() {
            return bssProjectInfo;
        }

        public void setBssProjectInfo(BssProjectInfoBean bssProjectInfo) {
            this.bssProjectInfo = bssProjectInfo;
        }

        public String getEquName() {
            return equName;
        }

        public void setEquName(String equName) {
            this.equName = equName;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public int getMeetflag() {
            return meetflag;
        }

        public void setMeetflag(int meetflag) {
            this.meetflag = meetflag;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * A boolean getter that uses the is prefix instead of get, so tools that look only for
         * getX methods will miss it.
         */
        public boolean isIfExitContract() {
            return ifExitContract;
        }

        public void setIfExitContract(boolean ifExitContract) {
            this.ifExitContract = ifExitContract;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }


        /**
         * Null until set. No code here ties its meetingroomId to the outer record's meetingroomId.
         */
        private MeetroomCollectInfoBean meetroomCollectInfo;

        public MeetroomCollectInfoBean getMeetroomCollectInfo() {
            return meetroomCollectInfo;
        }

        public void setMeetroomCollectInfo(MeetroomCollectInfoBean meetroomCollectInfo) {
            this.meetroomCollectInfo = meetroomCollectInfo;
        }

        /**
         * Holds collection state for one entry. Most of its fields are Object-typed, so they stay
         * null until set and need type checks before use.
         */
        public static class MeetroomCollectInfoBean {

            /**
             * collectId, userId, companyId and meetingroomId are all Object here, while the outer
             * record's meetingroomId is an int. Comparing them needs an explicit conversion,
             * because an Integer and an int are not compared by value through equals on Object.
             */
            private Object collectId;
            private Object userId;
            private Object companyId;
            private Object meetingroomId;
            /**
             * The only primitive field in this record. It reads as 0 before it is set.
             */
            private int collectStatus;
            /**
             * The two time fields have different types: collectTime is Object while
             * cancelCollectTime is a String. Neither is parsed or checked here.
             */
            private Object collectTime;
            private String cancelCollectTime;

            public Object getCollectId() {
                return collectId;
            }

            public void setCollectId(Object collectId) {
                this.collectId = collectId;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public Object getCompanyId() {
                return companyId;
            }

            public void setCompanyId(Object companyId) {
                this.companyId = companyId;
            }

            public Object getMeetingroomId() {
                return meetingroomId;
            }

            public void setMeetingroomId(Object meetingroomId) {
                this.meetingroomId = meetingroomId;
            }

            public int getCollectStatus() {
                return collectStatus;
            }

            public void setCollectStatus(int collectStatus) {
                this.collectStatus = collectStatus;
            }

            public Object getCollectTime() {
                return collectTime;
            }

            public void setCollectTime(Object collectTime) {
                this.collectTime = collectTime;
            }

            public String getCancelCollectTime() {
                return cancelCollectTime;
            }

            public void setCancelCollectTime(String cancelCollectTime) {
                this.cancelCollectTime = cancelCollectTime;
            }
        }

        /**
         * Project record reached through the outer record's bssProjectInfo. It links five nested
         * location records and one record for the operator.
         */
        public static class BssProjectInfoBean {
            private int projectId;
            /**
             * allCountyId, provinceId, cityId, countyId and townId hold whole nested records, not
             * int ids, even though their names end in Id. Each nested record also carries int ids
             * of its own.
             */
            private AllCountyIdBean allCountyId;
            private ProvinceIdBean provinceId;
            private CityIdBean cityId;
            private CountyIdBean countyId;
            private TownIdBean townId;
            private String projectName;
            private String addressDetail;
            private String projectPic;
            private String introducePic;
            private String projectDescribe;
            /**
             * Kept as a String with no format enforced by this class. Any ordering or date
             * arithmetic is left to the caller.
             */
            private String createTime;
            /**
             * Holds a full OperIdBean record, not a number, and is null until set.
             */
            private OperIdBean operId;
            /**
             * This project's own coordinates. The entry record's lng and lat and each location
             * record's latitude and longitude are stored separately, and nothing keeps them
             * consistent.
             */
            private double lng;
            private double lat;
            private int status;
            /**
             * An int here, but isShow in the outer record is an Object. The same name carries
             * different types at the two levels.
             */
            private int isShow;
            private int sortId;
            private String contactPerson;
            private String phone;
            /**
             * The four price and unit fields are Strings. Numeric use requires parsing, which
             * throws NumberFormatException on text that is not a number.
             */
            private String stationPrice;
            private String stationPriceUnit;
            private String roomPrice;
            private String roomPriceUnit;
            private String projectArea;
            /**
             * Plain ints that default to 0. Nothing here derives them from any list of entries.
             */
            private int stationSize;
            private int meetingRoomSize;
            private String destinationSubway;
            private String destinationTransit;
            /**
             * This and staticSpacePic are typed Object. They hold whatever value was stored, with
             * no conversion on read.
             */
            private Object stereosVisitPic;
            private Object staticSpacePic;

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
            }

            public AllCountyIdBean getAllCountyId() {
                return allCountyId;
            }

            public void setAllCountyId(AllCountyIdBean allCountyId) {
                this.allCountyId = allCountyId;
            }

            public ProvinceIdBean getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(ProvinceIdBean provinceId) {
                this.provinceId = provinceId;
            }

            public CityIdBean getCityId() {
                return cityId;
            }

            public void setCityId(CityIdBean cityId) {
                this.cityId = cityId;
            }

            public CountyIdBean getCountyId() {
                return countyId;
            }

            public void setCountyId(CountyIdBean countyId) {
                this.countyId = countyId;
            }

            public TownIdBean getTownId() {
                return townId;
            }

            public void setTownId(TownIdBean townId) {
                this.townId = townId;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getAddressDetail() {
                return addressDetail;
            }

            public void setAddressDetail(String addressDetail) {
                this.addressDetail = addressDetail;
            }

            public String getProjectPic() {
                return projectPic;
            }

            public void setProjectPic(String projectPic) {
                this.projectPic = projectPic;
            }

            public String getIntroducePic() {
                return introducePic;
            }

            public void setIntroducePic(String introducePic) {
                this.introducePic = introducePic;
            }

            public String getProjectDescribe() {
                return projectDescribe;
            }

            public void setProjectDescribe(String projectDescribe) {
                this.projectDescribe = projectDescribe;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public OperIdBean getOperId() {
                return operId;
            }

            public void setOperId(OperIdBean operId) {
                this.operId = operId;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public int getSortId() {
                return sortId;
            }

            public void setSortId(int sortId) {
                this.sortId = sortId;
            }

            public String getContactPerson() {
                return contactPerson;
            }

            public void setContactPerson(String contactPerson) {
                this.contactPerson = contactPerson;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getStationPrice() {
                return stationPrice;
            }

            public void setStationPrice(String stationPrice) {
                this.stationPrice = stationPrice;
            }

            public String getStationPriceUnit() {
                return stationPriceUnit;
            }

            public void setStationPriceUnit(String stationPriceUnit) {
                this.stationPriceUnit = stationPriceUnit;
            }

            public String getRoomPrice() {
                return roomPrice;
            }

            public void setRoomPrice(String roomPrice) {
                this.roomPrice = roomPrice;
            }

            public String getRoomPriceUnit() {
                return roomPriceUnit;
            }

            public void setRoomPriceUnit(String roomPriceUnit) {
                this.roomPriceUnit = roomPriceUnit;
            }

            public String getProjectArea() {
                return projectArea;
            }

            public void setProjectArea(String projectArea) {
                this.projectArea = projectArea;
            }

            public int getStationSize() {
                return stationSize;
            }

            public void setStationSize(int stationSize) {
                this.stationSize = stationSize;
            }

            public int getMeetingRoomSize() {
                return meetingRoomSize;
            }

            public void setMeetingRoomSize(int meetingRoomSize) {
                this.meetingRoomSize = meetingRoomSize;
            }

            public String getDestinationSubway() {
                return destinationSubway;
            }

            public void setDestinationSubway(String destinationSubway) {
                this.destinationSubway = destinationSubway;
            }

            public String getDestinationTransit() {
                return destinationTransit;
            }

            public void setDestinationTransit(String destinationTransit) {
                this.destinationTransit = destinationTransit;
            }

            public Object getStereosVisitPic() {
                return stereosVisitPic;
            }

            public void setStereosVisitPic(Object stereosVisitPic) {
                this.stereosVisitPic = stereosVisitPic;
            }

            public Object getStaticSpacePic() {
                return staticSpacePic;
            }

            public void setStaticSpacePic(Object staticSpacePic) {
                this.staticSpacePic = staticSpacePic;
            }

            /**
             * Location record held in allCountyId. Its own allCountyId int field is separate from
             * the int allCountyId that ProvinceIdBean carries.
             */
            public static class AllCountyIdBean {
                private int allCountyId;
                private String allCountyName;
                /**
                 * The names latitude and longitude are shared by all of the location records in
                 * this file, and each record stores its own copy.
                 */
                private double latitude;
                private double longitude;
                private String countyNameEnglish;

                public int getAllCountyId() {
                    return allCountyId;
                }

                public void setAllCountyId(int allCountyId) {
                    this.allCountyId = allCountyId;
                }

                public String getAllCountyName() {
                    return allCountyName;
                }

                public void setAllCountyName(String allCountyName) {
                    this.allCountyName = allCountyName;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public String getCountyNameEnglish() {
                    return countyNameEnglish;
                }

                public void setCountyNameEnglish(String countyNameEnglish) {
                    this.countyNameEnglish = countyNameEnglish;
                }
            }

            /**
             * Location record held in provinceId. The field and accessor names use the spelling
             * provice, so getProviceId and getProviceName are the property names.
             */
            public static class ProvinceIdBean {
                private int proviceId;
                /**
                 * This int and the int allCountyId inside the AllCountyIdBean of the same project
                 * are set independently, and no code checks that they refer to each other.
                 */
                private int allCountyId;
                private String proviceName;
                private double latitude;
                private double longitude;

                public int getProviceId() {
                    return proviceId;
                }

                public void setProviceId(int proviceId) {
                    this.proviceId = proviceId;
                }

                public int getAllCountyId() {
                    return allCountyId;
                }

                public void setAllCountyId(int allCountyId) {
                    this.allCountyId = allCountyId;
                }

                public String getProviceName() {
                    return proviceName;
                }

                public void setProviceName(String proviceName) {
                    this.proviceName = proviceName;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }
            }

            /**
             * Location record held in cityId.
             */
            public static class CityIdBean {
                private int cityId;
                private String cityName;
                private String cityNameEnglish;
                /**
                 * An int link. Nothing compares it with the proviceId of the project's
                 * ProvinceIdBean.
                 */
                private int provinceId;
                private double latitude;
                private double longitude;
                /**
                 * Typed Object with no structure enforced. It is null until set.
                 */
                private Object areas;

                public int getCityId() {
                    return cityId;
                }

                public void setCityId(int cityId) {
                    this.cityId = cityId;
                }

                public String getCityName() {
                    return cityName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public String getCityNameEnglish() {
                    return cityNameEnglish;
                }

                public void setCityNameEnglish(String cityNameEnglish) {
                    this.cityNameEnglish = cityNameEnglish;
                }

                public int getProvinceId() {
                    return provinceId;
                }

                public void setProvinceId(int provinceId) {
                    this.provinceId = provinceId;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public Object getAreas() {
                    return areas;
                }

                public void setAreas(Object areas) {
                    this.areas = areas;
                }
            }

            /**
             * Location record held in countyId.
             */
            public static class CountyIdBean {
                private int countyId;
                private String countyName;
                /**
                 * An int link to a city id. Like the other cross-record ids, it is not checked
                 * against the CityIdBean of the same project.
                 */
                private int cityId;
                private double latitude;
                private double longitude;
                /**
                 * Typed Object, so any value can be stored. Readers must check its type before
                 * use.
                 */
                private Object projectInfos;

                public int getCountyId() {
                    return countyId;
                }

                public void setCountyId(int countyId) {
                    this.countyId = countyId;
                }

                public int getCityId() {
                    return cityId;
                }

                public void setCityId(int cityId) {
                    this.cityId = cityId;
                }

                public String getCountyName() {
                    return countyName;
                }

                public void setCountyName(String countyName) {
                    this.countyName = countyName;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public Object getProjectInfos() {
                    return projectInfos;
                }

                public void setProjectInfos(Object projectInfos) {
                    this.projectInfos = projectInfos;
                }
            }

            /**
             * Record held in the project's townId field. Its own fields are cbdId and cbdName
             * rather than town-named fields, so code must use getCbdId and getCbdName to read it.
             */
            public static class TownIdBean {
                private int cbdId;
                private String cbdName;
                /**
                 * An int link to a county id. It is not checked against the CountyIdBean of the
                 * same project.
                 */
                private int countyId;

                public int getCbdId() {
                    return cbdId;
                }

                public void setCbdId(int cbdId) {
                    this.cbdId = cbdId;
                }

                public String getCbdName() {
                    return cbdName;
                }

                public void setCbdName(String cbdName) {
                    this.cbdName = cbdName;
                }

                public int getCountyId() {
                    return countyId;
                }

                public void setCountyId(int countyId) {
                    this.countyId = countyId;
                }
            }

            /**
             * Operator record held in the project's operId field. Its fields mix ints, Strings and
             * Objects.
             */
            public static class OperIdBean {
                /**
                 * The ints adminId, userId and status default to 0 when no value is set.
                 */
                private int adminId;
                private int userId;
                private String adminLname;
                private String adminPwd;
                private String adminRname;
                /**
                 * The phone, id-card, email and company fields are Object while the name fields
                 * are String. Readers must check the type before converting.
                 */
                private Object adminPhone;
                private Object adminIdCard;
                private String adminSex;
                /**
                 * Stored as a String, not a number, so numeric comparison needs parsing.
                 */
                private String adminAge;
                private Object adminEmail;
                private Object companyId;
                private int status;

                public int getAdminId() {
                    return adminId;
                }

                public void setAdminId(int adminId) {
                    this.adminId = adminId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getAdminLname() {
                    return adminLname;
                }

                public void setAdminLname(String adminLname) {
                    this.adminLname = adminLname;
                }

                public String getAdminPwd() {
                    return adminPwd;
                }

                public void setAdminPwd(String adminPwd) {
                    this.adminPwd = adminPwd;
                }

                public String getAdminRname() {
                    return adminRname;
                }

                public void setAdminRname(String adminRname) {
                    this.adminRname = adminRname;
                }

                public Object getAdminPhone() {
                    return adminPhone;
                }

                public void setAdminPhone(Object adminPhone) {
                    this.adminPhone = adminPhone;
                }

                public Object getAdminIdCard() {
                    return adminIdCard;
                }

                public void setAdminIdCard(Object adminIdCard) {
                    this.adminIdCard = adminIdCard;
                }

                public String getAdminSex() {
                    return adminSex;
                }

                public void setAdminSex(String adminSex) {
                    this.adminSex = adminSex;
                }

                public String getAdminAge() {
                    return adminAge;
                }

                public void setAdminAge(String adminAge) {
                    this.adminAge = adminAge;
                }

                public Object getAdminEmail() {
                    return adminEmail;
                }

                public void setAdminEmail(Object adminEmail) {
                    this.adminEmail = adminEmail;
                }

                public Object getCompanyId() {
                    return companyId;
                }

                public void setCompanyId(Object companyId) {
                    this.companyId = companyId;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }

        /**
         * Promotion record held in the outer record's bssPromProduct field. It carries int amounts
         * and String time fields.
         */
        public static class BssPromProduct {

            private int promId;
            /**
             * A separate copy from the outer record's productId. Nothing here reconciles the two.
             */
            private int productId;
            private int discountMethod;
            /**
             * fullAmount and reduceAmount are ints, so they cannot hold fractions. No method here
             * applies them to meetingroomPrice, which is a double.
             */
            private int fullAmount;
            private int reduceAmount;
            /**
             * An int here, while EquipmentInfosBean.adminId is an Object. The same name does not
             * mean the same type across records.
             */
            private int adminId;
            /**
             * The field and accessor names keep the spelling createItme, so the property is
             * createItme, not createTime.
             */
            private String createItme;
            private String updateTime;
            private int status;
            /**
             * An int that defaults to 0. Its allowed values are not restricted here.
             */
            private int couponRange;

            public int getPromId() {
                return promId;
            }

            public void setPromId(int promId) {
                this.promId = promId;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getDiscountMethod() {
                return discountMethod;
            }

            public void setDiscountMethod(int discountMethod) {
                this.discountMethod = discountMethod;
            }

            public int getFullAmount() {
                return fullAmount;
            }

            public void setFullAmount(int fullAmount) {
                this.fullAmount = fullAmount;
            }

            public int getReduceAmount() {
                return reduceAmount;
            }

            public void setReduceAmount(int reduceAmount) {
                this.reduceAmount = reduceAmount;
            }

            public int getAdminId() {
                return adminId;
            }

            public void setAdminId(int adminId) {
                this.adminId = adminId;
            }

            public String getCreateItme() {
                return createItme;
            }

            public void setCreateItme(String createItme) {
                this.createItme = createItme;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCouponRange() {
                return couponRange;
            }

            public void setCouponRange(int couponRange) {
                this.couponRange = couponRange;
            }
        }


        /**
         * A list that is independent of the single int meetflag. Because the capitalization
         * differs, the bean property names differ as well: meetFlags versus meetflag. It is null
         * until set.
         */
        private List<Integer> meetFlags;

        /**
         * Returns the stored list itself. Changes made through the returned list reach this
         * record.
         */
        public List<Integer> getMeetFlags() {
            return meetFlags;
        }

        public void setMeetFlags(List<Integer> meetFlags) {
            this.meetFlags = meetFlags;
        }

        /**
         * Null until set, and independent of the single String equName field on the same record.
         * Nothing here builds one from the other.
         */
        private List<EquipmentInfosBean> equipmentInfos;

        public List<EquipmentInfosBean> getEquipmentInfos() {
            return equipmentInfos;
        }

        public void setEquipmentInfos(List<EquipmentInfosBean> equipmentInfos) {
            this.equipmentInfos = equipmentInfos;
        }

        /**
         * One equipment record in the equipmentInfos list.
         */
        public static class EquipmentInfosBean {
            private int equId;
            /**
             * Its own productId, set separately from the outer record's productId.
             */
            private int productId;
            private String equDesc;
            private String equName;
            /**
             * equStatus and status are two separate ints on the same record, and both default to
             * 0.
             */
            private int equStatus;
            private String equPicUrl;
            private int status;
            /**
             * Typed Object, unlike the int adminId in BssPromProduct and OperIdBean.
             */
            private Object adminId;
            /**
             * Both time fields are Strings with no format checked here.
             */
            private String updateTime;
            private String createTime;

            public int getEquId() {
                return equId;
            }

            public void setEquId(int equId) {
                this.equId = equId;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getEquDesc() {
                return equDesc;
            }

            public void setEquDesc(String equDesc) {
                this.equDesc = equDesc;
            }

            public String getEquName() {
                return equName;
            }

            public void setEquName(String equName) {
                this.equName = equName;
            }

            public int getEquStatus() {
                return equStatus;
            }

            public void setEquStatus(int equStatus) {
                this.equStatus = equStatus;
            }

            public String getEquPicUrl() {
                return equPicUrl;
            }

            public void setEquPicUrl(String equPicUrl) {
                this.equPicUrl = equPicUrl;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getAdminId() {
                return adminId;
            }

            public void setAdminId(Object adminId) {
                this.adminId = adminId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }


        /**
         * Null until set. An unset list and an empty list are different states, so a reader must
         * handle both.
         */
        private List<ReserveInfosBean> reserveInfos;

        public List<ReserveInfosBean> getReserveInfos() {
            return reserveInfos;
        }

        public void setReserveInfos(List<ReserveInfosBean> reserveInfos) {
            this.reserveInfos = reserveInfos;
        }

        /**
         * One reservation record in the reserveInfos list. Apart from two ints, the status int and
         * the two rent times, every field is typed Object.
         */
        public static class ReserveInfosBean {
            private Object assetRecordId;
            private Object companyId;
            private Object userId;
            /**
             * assetId and assetType are ints, so an unset value reads as 0, while the Object id
             * fields read as null.
             */
            private int assetId;
            private int assetType;
            private Object orderId;
            private Object orderDetailId;
            /**
             * rentStartTime and rentEndTime are Strings. No ordering or overlap between them is
             * checked here.
             */
            private String rentStartTime;
            private String rentEndTime;
            /**
             * Typed Object, unlike the two String rent times, so it cannot be compared with them
             * without conversion.
             */
            private Object actualEndTime;
            private Object operId;
            private Object remark;
            /**
             * The int status sits beside an Object statusMsg. Nothing here derives one from the
             * other.
             */
            private int status;
            private Object statusMsg;
            private Object lockTime;
            /**
             * The booking name, phone and company name are Object-typed. Readers must check the
             * runtime type before treating them as text.
             */
            private Object bookUserName;
            private Object bookPhone;
            private Object companyName;

            public Object getAssetRecordId() {
                return assetRecordId;
            }

            public void setAssetRecordId(Object assetRecordId) {
                this.assetRecordId = assetRecordId;
            }

            public Object getCompanyId() {
                return companyId;
            }

            public void setCompanyId(Object companyId) {
                this.companyId = companyId;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public int getAssetId() {
                return assetId;
            }

            public void setAssetId(int assetId) {
                this.assetId = assetId;
            }

            public int getAssetType() {
                return assetType;
            }

            public void setAssetType(int assetType) {
                this.assetType = assetType;
            }

            public Object getOrderId() {
                return orderId;
            }

            public void setOrderId(Object orderId) {
                this.orderId = orderId;
            }

            public Object getOrderDetailId() {
                return orderDetailId;
            }

            public void setOrderDetailId(Object orderDetailId) {
                this.orderDetailId = orderDetailId;
            }

            public String getRentStartTime() {
                return rentStartTime;
            }

            public void setRentStartTime(String rentStartTime) {
                this.rentStartTime = rentStartTime;
            }

            public String getRentEndTime() {
                return rentEndTime;
            }

            public void setRentEndTime(String rentEndTime) {
                this.rentEndTime = rentEndTime;
            }

            public Object getActualEndTime() {
                return actualEndTime;
            }

            public void setActualEndTime(Object actualEndTime) {
                this.actualEndTime = actualEndTime;
            }

            public Object getOperId() {
                return operId;
            }

            public void setOperId(Object operId) {
                this.operId = operId;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getStatusMsg() {
                return statusMsg;
            }

            public void setStatusMsg(Object statusMsg) {
                this.statusMsg = statusMsg;
            }

            public Object getLockTime() {
                return lockTime;
            }

            public void setLockTime(Object lockTime) {
                this.lockTime = lockTime;
            }

            public Object getBookUserName() {
                return bookUserName;
            }

            public void setBookUserName(Object bookUserName) {
                this.bookUserName = bookUserName;
            }

            public Object getBookPhone() {
                return bookPhone;
            }

            public void setBookPhone(Object bookPhone) {
                this.bookPhone = bookPhone;
            }

            public Object getCompanyName() {
                return companyName;
            }

            public void setCompanyName(Object companyName) {
                this.companyName = companyName;
            }
        }
    }
}
