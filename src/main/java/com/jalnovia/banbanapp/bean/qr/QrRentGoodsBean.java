package com.jalnovia.banbanapp.bean.qr;

import java.util.List;

/**
 * Data of scanning/queryRentGoods: the goods the user has borrowed at front desks.
 */
public class QrRentGoodsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String goodsName;
        private String lentTime;
        private String projectName;
        /**
         * 0 still borrowed, 1 returned, other values another closed state
         */
        private int status;

        public String getGoodsName() {
            return goodsName;
        }

        public String getLentTime() {
            return lentTime;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getStatus() {
            return status;
        }
    }
}
