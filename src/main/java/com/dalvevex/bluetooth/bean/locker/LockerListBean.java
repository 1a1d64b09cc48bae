package com.dalvevex.bluetooth.bean.locker;

import java.util.List;

/**
 * Data of cabinetInfo/findMyCabinetPersonal (BluetoothApi.findMyPersonalCabinets): the user's
 * personal lockers.
 */
public class LockerListBean {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String name;

        /**
         * Code of the locker's cabinet, as its QR label carries it.
         */
        private String code;

        private int cabinetDetailNo;

        private String appKey;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getCabinetDetailNo() {
            return cabinetDetailNo;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
