package com.dalvevex.meetingroom.bean;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.pay.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of listMeetingroomOrders (MeetingRoomApi.listOrders); InfosBean is one order, as
 * requestRefund answers it: the order's details, when it was made and who may open its door.
 */
public class OrderBean {
    private List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    public static class InfosBean extends OrderDetailBean.InfoBean {
        private String orderTime;
        private ArrayList<UserBean> userInfoList;

        public String getOrderTime() {
            return orderTime;
        }

        public ArrayList<UserBean> getUserInfoList() {
            return userInfoList;
        }
    }
}
