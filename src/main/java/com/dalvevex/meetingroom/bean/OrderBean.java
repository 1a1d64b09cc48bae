package com.dalvevex.meetingroom.bean;

import com.dalvevex.app.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of listMeetingroomOrders (MeetingRoomApi.listOrders); InfosBean is one order, as
 * requestRefund answers it.
 */
public class OrderBean {
    private List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    public static class InfosBean {
        private String orderNo;
        /** 1 traded, 7 paid, 8 unpaid, 11 refunding, 12 refunded, other expired. */
        private int orderStatus;
        /** 1 when the order is paid through the pay center, else by contract. */
        private int isPay;
        private String orderTime;
        private String rentStartTime;
        private String rentEndTime;
        private String meetingroomName;
        private String meetingroomAddressDetail;
        private String meetingroomPicUrl;
        private String currencySymbol;
        private double unitPrice;
        private double totalPrice;
        private ArrayList<UserBean> userInfoList;

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getIsPay() {
            return isPay;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getRentStartTime() {
            return rentStartTime;
        }

        public String getRentEndTime() {
            return rentEndTime;
        }

        public String getMeetingroomName() {
            return meetingroomName;
        }

        public String getMeetingroomAddressDetail() {
            return meetingroomAddressDetail;
        }

        public String getMeetingroomPicUrl() {
            return meetingroomPicUrl;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public ArrayList<UserBean> getUserInfoList() {
            return userInfoList;
        }
    }
}
