package com.dalvevex.app.common.bean;

/**
 * An order's details; InfoBean is the order information kept by DalvevexPrefs (the room and the
 * rented time that the result screen's schedule links carry).
 */
public class OrderDetailBean {

    public static class InfoBean {
        private String orderId;
        private long meetingroomId;
        private String meetingroomName;
        private String meetingroomAddressDetail;
        private String rentStartTime;
        private String rentEndTime;

        public String getOrderId() {
            return orderId;
        }

        public long getMeetingroomId() {
            return meetingroomId;
        }

        public String getMeetingroomName() {
            return meetingroomName;
        }

        public String getMeetingroomAddressDetail() {
            return meetingroomAddressDetail;
        }

        public String getRentStartTime() {
            return rentStartTime;
        }

        public String getRentEndTime() {
            return rentEndTime;
        }
    }
}
