/*
 * Holds a list of meeting rooms and, nested inside each room, its promotion, its project with
 * place and operator records, and its equipment list, all as plain fields read and written through
 * getters and setters. Data sits only down the nesting: MeetingRoomBean owns the room list, each
 * MeetingroomInfosBean owns one BssPromProductBean, one BssProjectInfoBean and a list of
 * EquipmentInfosBean, and the project owns its province, city, county, town and operator beans. No
 * method checks or derives a value, and the toString overrides nest, so printing the outer bean
 * prints every level beneath it.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

import java.util.List;

public class MeetingRoomBean {

    /**
     * Starts as null, not an empty list, so a bean whose setter was never called returns null here
     * and loops over it need a null check first.
     */
    private List<MeetingroomInfosBean> meetingroomInfos;

    /**
     * Returns the stored list itself with no copy taken, so changes made through the result are
     * seen by this bean.
     */
    public List<MeetingroomInfosBean> getMeetingroomInfos() {
        return meetingroomInfos;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this bean, and the rooms keep whatever order that list had.
     */
    public void setMeetingroomInfos(List<MeetingroomInfosBean> meetingroomInfos) {
        this.meetingroomInfos = meetingroomInfos;
    }

    /**
     * String concatenation calls List.toString, which calls each room's toString, so one room with
     * id 5 prints as MeetingRoomBean{meetingroomInfos=[MeetingroomInfosBean{meetingroomId=5,
     * floorInfo='...', ...}]}, and a null list prints as meetingroomInfos=null.
     */
    @Override
    public String toString() {
        return "MeetingRoomBean{" +
                "meetingroomInfos=" + meetingroomInfos +
                '}';
    }

    /**
     * One room entry. Primitive fields such as capacity, status and meetingroomPrice are 0 when
     * never set, so a missing value cannot be told apart from a real 0, while String, Object, list
     * and nested bean fields are null when never set.
     */
    public static class MeetingroomInfosBean {

        /**
         * Held as a long, unlike the int ids beside it, so a value such as 3000000000 fits here
         * but would not fit in projectId or productId, whose limit is 2147483647.
         */
        private long meetingroomId;
        private String floorInfo;
        private String areaInfo;
        private String houseNumber;
        /**
         * A plain int kept apart from bssProjectInfo.getProjectId(); no code here sets one from
         * the other or checks that they agree.
         */
        private int projectId;
        private int productId;
        private String assetNumber;
        private int rankId;
        private int capacity;
        private String description;
        private int status;
        private String rname;
        private int meetingArea;
        private String meetingPic;
        private int meetingroomType;
        /**
         * Typed as Object, so it may hold null or a value of any type; callers must check the
         * runtime type before casting, and toString prints it without quotes.
         */
        private Object meetingroomTypeMsg;
        private int meetingroomActivityType;
        /**
         * Stored as a binary double, so amounts such as 0.1 are not exact: adding 0.1 and 0.2
         * gives 0.30000000000000004, which matters if prices are summed or compared with ==;
         * toString shows 120 as meetingroomPrice=120.0.
         */
        private double meetingroomPrice;
        /**
         * The field and its accessors share the spelling counponFlag, so every reference has to
         * use that exact spelling.
         */
        private int counponFlag;
        private BssPromProductBean bssPromProduct;
        /**
         * A list of Integer, so elements may be null, and unboxing a null element into an int
         * throws NullPointerException.
         */
        private List<Integer> meetFlags;
        private BssProjectInfoBean bssProjectInfo;
        private int sortNum;
        /**
         * Null until set, so an empty equipment list and an absent one are different states; each
         * element prints through EquipmentInfosBean.toString.
         */
        private List<EquipmentInfosBean> equipmentInfos;

        public long getMeetingroomId() {
            return meetingroomId;
        }

        public void setMeetingroomId(long meetingroomId) {
            this.meetingroomId = meetingroomId;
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

        public String getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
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

        public int getRankId() {
            return rankId;
        }

        public void setRankId(int rankId) {
            this.rankId = rankId;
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

        public int getMeetingArea() {
            return meetingArea;
        }

        public void setMeetingArea(int meetingArea) {
            this.meetingArea = meetingArea;
        }

        public String getMeetingPic() {
            return meetingPic;
        }

        public void setMeetingPic(String meetingPic) {
            this.meetingPic = meetingPic;
        }

        public int getMeetingroomType() {
            return meetingroomType;
        }

        public void setMeetingroomType(int meetingroomType) {
            this.meetingroomType = meetingroomType;
        }

        public Object getMeetingroomTypeMsg() {
            return meetingroomTypeMsg;
        }

        public void setMeetingroomTypeMsg(Object meetingroomTypeMsg) {
            this.meetingroomTypeMsg = meetingroomTypeMsg;
        }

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

        public int getCounponFlag() {
            return counponFlag;
        }

        public void setCounponFlag(int counponFlag) {
            this.counponFlag = counponFlag;
        }

        public BssPromProductBean getBssPromProduct() {
            return bssPromProduct;
        }

        public void setBssPromProduct(BssPromProductBean bssPromProduct) {
            this.bssPromProduct = bssPromProduct;
        }


        /**
         * The accessor pair is named getMeetFlag and setMeetFlag in the singular while the field
         * is meetFlags; both return or store the same list reference without copying it.
         */
        public List<Integer> getMeetFlag() {
            return meetFlags;
        }

        public void setMeetFlag(List<Integer> meetFlags) {
            this.meetFlags = meetFlags;
        }

        public BssProjectInfoBean getBssProjectInfo() {
            return bssProjectInfo;
        }

        public void setBssProjectInfo(BssProjectInfoBean bssProjectInfo) {
            this.bssProjectInfo = bssProjectInfo;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public List<EquipmentInfosBean> getEquipmentInfos() {
            return equipmentInfos;
        }

        public void setEquipmentInfos(List<EquipmentInfosBean> equipmentInfos) {
            this.equipmentInfos = equipmentInfos;
        }

        /**
         * String fields are wrapped in single quotes and numbers are not, so a null floorInfo
         * prints as floorInfo='null' while a null meetingroomTypeMsg prints as
         * meetingroomTypeMsg=null; nested beans and lists expand through their own toString.
         */
        @Override
        public String toString() {
            return "MeetingroomInfosBean{" +
                    "meetingroomId=" + meetingroomId +
                    ", floorInfo='" + floorInfo + '\'' +
                    ", areaInfo='" + areaInfo + '\'' +
                    ", houseNumber='" + houseNumber + '\'' +
                    ", projectId=" + projectId +
                    ", productId=" + productId +
                    ", assetNumber='" + assetNumber + '\'' +
                    ", rankId=" + rankId +
                    ", capacity=" + capacity +
                    ", description='" + description + '\'' +
                    ", status=" + status +
                    ", rname='" + rname + '\'' +
                    ", meetingArea=" + meetingArea +
                    ", meetingPic='" + meetingPic + '\'' +
                    ", meetingroomType=" + meetingroomType +
                    ", meetingroomTypeMsg=" + meetingroomTypeMsg +
                    ", meetingroomActivityType=" + meetingroomActivityType +
                    ", meetingroomPrice=" + meetingroomPrice +
                    ", counponFlag=" + counponFlag +
                    ", bssPromProduct=" + bssPromProduct +
                    ", meetFlags=" + meetFlags +
                    ", bssProjectInfo=" + bssProjectInfo +
                    ", sortNum=" + sortNum +
                    ", equipmentInfos=" + equipmentInfos +
                    '}';
        }

        /**
         * Promotion record attached to a room. Every field except adminId, createItme and
         * updateTime is a primitive int that is 0 when never set.
         */
        public static class BssPromProductBean {

            private int promId;
            /**
             * Held separately from the room's own productId; nothing in this class checks that the
             * two agree.
             */
            private int productId;
            private int discountMethod;
            /**
             * Whole numbers only, unlike meetingroomPrice, which is a double; a fractional amount
             * cannot be held here, and comparing this int with the double price widens the int to
             * double first.
             */
            private int fullAmount;
            private int reduceAmount;
            private Object adminId;
            /**
             * A String, while updateTime is an Object; the accessors keep the spelling createItme,
             * so it is read with getCreateItme.
             */
            private String createItme;
            /**
             * Object, so it may be null or any type; no date handling happens here.
             */
            private Object updateTime;
            private int status;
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

            public Object getAdminId() {
                return adminId;
            }

            public void setAdminId(Object adminId) {
                this.adminId = adminId;
            }

            public String getCreateItme() {
                return createItme;
            }

            public void setCreateItme(String createItme) {
                this.createItme = createItme;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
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


            /**
             * Lists all ten fields in declaration order; only createItme is quoted, since it is
             * the one String field.
             */
            @Override
            public String toString() {
                return "BssPromProductBean{" +
                        "promId=" + promId +
                        ", productId=" + productId +
                        ", discountMethod=" + discountMethod +
                        ", fullAmount=" + fullAmount +
                        ", reduceAmount=" + reduceAmount +
                        ", adminId=" + adminId +
                        ", createItme='" + createItme + '\'' +
                        ", updateTime=" + updateTime +
                        ", status=" + status +
                        ", couponRange=" + couponRange +
                        '}';
            }
        }

        /**
         * Project record for a room. The fields named provinceId, cityId, countyId, townId and
         * operId hold whole beans rather than numeric ids, and the numeric id sits inside each of
         * those beans.
         */
        public static class BssProjectInfoBean {

            private int projectId;
            private ProvinceIdBean provinceId;
            private CityIdBean cityId;
            private CountyIdBean countyId;
            private TownIdBean townId;
            private String projectName;
            private String addressDetail;
            private String projectDescribe;
            /**
             * Kept as a String, so no date parsing happens here, and sorting or comparing it
             * compares text, not time.
             */
            private String createTime;
            private OperIdBean operId;
            /**
             * Project coordinates kept as lng and lat, while the place beans use latitude and
             * longitude; these are separate fields, and none of them is derived from another.
             */
            private double lng;
            private double lat;
            private int status;
            private String contactPerson;
            private String phone;

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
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

            /**
             * Nested place and operator beans expand through their own toString, and a null nested
             * bean prints as, for example, provinceId=null.
             */
            @Override
            public String toString() {
                return "BssProjectInfoBean{" +
                        "projectId=" + projectId +
                        ", provinceId=" + provinceId +
                        ", cityId=" + cityId +
                        ", countyId=" + countyId +
                        ", townId=" + townId +
                        ", projectName='" + projectName + '\'' +
                        ", addressDetail='" + addressDetail + '\'' +
                        ", projectDescribe='" + projectDescribe + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", operId=" + operId +
                        ", lng=" + lng +
                        ", lat=" + lat +
                        ", status=" + status +
                        ", contactPerson='" + contactPerson + '\'' +
                        ", phone='" + phone + '\'' +
                        '}';
            }

            /**
             * Operator record. adminId, status and userId are ints; adminLname, adminRname,
             * adminSex and adminAge are Strings; adminPhone, adminIdCard, adminEmail and companyId
             * are Objects that may be null or any type.
             */
            public static class OperIdBean {

                private int adminId;
                private String adminLname;
                private String adminPwd;
                private String adminRname;
                private Object adminPhone;
                private Object adminIdCard;
                private String adminSex;
                /**
                 * Held as a String, not a number, so arithmetic or range checks need
                 * Integer.parseInt first, which throws NumberFormatException on non-numeric text.
                 */
                private String adminAge;
                private Object adminEmail;
                private int status;
                /**
                 * An int here, while CheckPayActionParam, CountCouponParam, SaveInvoiceParam and
                 * User carry userId as a long, so a value above 2147483647 fits there but not
                 * here.
                 */
                private int userId;
                /**
                 * Object here, whereas CheckPayActionParam and SaveInvoiceParam hold companyId as
                 * a String, so a value moved between them needs a type check or a conversion.
                 */
                private Object companyId;

                public int getAdminId() {
                    return adminId;
                }

                public void setAdminId(int adminId) {
                    this.adminId = adminId;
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

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public Object getCompanyId() {
                    return companyId;
                }

                public void setCompanyId(Object companyId) {
                    this.companyId = companyId;
                }

                @Override
                public String toString() {
                    return "OperIdBean{" +
                            "adminId=" + adminId +
                            ", adminLname='" + adminLname + '\'' +
                            ", adminPwd='" + adminPwd + '\'' +
                            ", adminRname='" + adminRname + '\'' +
                            ", adminPhone=" + adminPhone +
                            ", adminIdCard=" + adminIdCard +
                            ", adminSex='" + adminSex + '\'' +
                            ", adminAge='" + adminAge + '\'' +
                            ", adminEmail=" + adminEmail +
                            ", status=" + status +
                            ", userId=" + userId +
                            ", companyId=" + companyId +
                            '}';
                }
            }

            /**
             * Smallest place level, named by cbdId and cbdName. Its countyId is a plain int, not a
             * CountyIdBean, and no code here links it to the project's countyId bean.
             */
            public static class TownIdBean {

                private int cbdId;
                private String cbdName;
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

                /**
                 * For example, cbdId 3, cbdName A and countyId 9 print as TownIdBean{cbdId=3,
                 * cbdName='A', countyId=9}.
                 */
                @Override
                public String toString() {
                    return "TownIdBean{" +
                            "cbdId=" + cbdId +
                            ", cbdName='" + cbdName + '\'' +
                            ", countyId=" + countyId +
                            '}';
                }
            }

            /**
             * County record with its own int cityId and its coordinates as latitude and longitude
             * doubles. A county never set keeps 0.0 for both, which cannot be told apart from a
             * real 0.0 coordinate.
             */
            public static class CountyIdBean {

                private int countyId;
                private int cityId;
                private String countyName;
                private double latitude;
                private double longitude;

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

                /**
                 * Doubles print with a decimal point, so a latitude of 30 shows as latitude=30.0.
                 */
                @Override
                public String toString() {
                    return "CountyIdBean{" +
                            "countyId=" + countyId +
                            ", cityId=" + cityId +
                            ", countyName='" + countyName + '\'' +
                            ", latitude=" + latitude +
                            ", longitude=" + longitude +
                            '}';
                }
            }

            /**
             * City record whose provinceId is a plain int; it is spelled differently from
             * ProvinceIdBean's proviceId, and no code here matches the two.
             */
            public static class CityIdBean {

                private int cityId;
                private String cityName;
                private int provinceId;
                private double latitude;
                private double longitude;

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

                @Override
                public String toString() {
                    return "CityIdBean{" +
                            "cityId=" + cityId +
                            ", cityName='" + cityName + '\'' +
                            ", provinceId=" + provinceId +
                            ", latitude=" + latitude +
                            ", longitude=" + longitude +
                            '}';
                }
            }

            /**
             * The fields and accessors keep the spelling proviceId and proviceName, so
             * getProviceId and getProviceName are the getters to call.
             */
            public static class ProvinceIdBean {

                private int proviceId;
                private String proviceName;
                private double latitude;
                private double longitude;

                public int getProviceId() {
                    return proviceId;
                }

                public void setProviceId(int proviceId) {
                    this.proviceId = proviceId;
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

                @Override
                public String toString() {
                    return "ProvinceIdBean{" +
                            "proviceId=" + proviceId +
                            ", proviceName='" + proviceName + '\'' +
                            ", latitude=" + latitude +
                            ", longitude=" + longitude +
                            '}';
                }
            }
        }


        /**
         * One element of a room's equipmentInfos list. equId, productId, equStatus and status are
         * ints that are 0 when never set; equName and createTime are Strings; equDesc, equPicUrl,
         * adminId and updateTime are Objects that may be null or any type.
         */
        public static class EquipmentInfosBean {

            private int equId;
            private int productId;
            private Object equDesc;
            private String equName;
            /**
             * Two separate int status fields, equStatus and status; neither is derived from the
             * other.
             */
            private int equStatus;
            private Object equPicUrl;
            private int status;
            private Object adminId;
            private Object updateTime;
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

            public Object getEquDesc() {
                return equDesc;
            }

            public void setEquDesc(Object equDesc) {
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

            public Object getEquPicUrl() {
                return equPicUrl;
            }

            public void setEquPicUrl(Object equPicUrl) {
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

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * equDesc and equPicUrl print unquoted because they are Object fields, even when they
             * hold text, while equName and createTime are quoted.
             */
            @Override
            public String toString() {
                return "EquipmentInfosBean{" +
                        "equId=" + equId +
                        ", productId=" + productId +
                        ", equDesc=" + equDesc +
                        ", equName='" + equName + '\'' +
                        ", equStatus=" + equStatus +
                        ", equPicUrl=" + equPicUrl +
                        ", status=" + status +
                        ", adminId=" + adminId +
                        ", updateTime=" + updateTime +
                        ", createTime='" + createTime + '\'' +
                        '}';
            }
        }
    }
}
