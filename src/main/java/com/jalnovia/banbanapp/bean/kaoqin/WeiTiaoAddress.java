/*
 * Holds one page of candidate addresses around a point, as a root with one DataBean. The DataBean
 * gives a total count and the current page as a list of ResultBean entries, each with a name, an
 * address, a position and a select flag.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Addresses around a point that a sign position may be adjusted to
 * (addressTrimRestful/getAddTrimList), a page at a time.
 */
public class WeiTiaoAddress {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Held apart from the result list, whose size is only the length of the page received and
         * need not equal total.
         */
        private int total;
        private List<ResultBean> result;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {
            private String name;
            private String address;
            /**
             * Each entry carries its own lat and lng, so choosing one gives the position to use
             * without a further lookup.
             */
            private double lat;
            private double lng;
            /**
             * A plain boolean that defaults to false for each new entry; nothing here keeps just
             * one entry selected, so a screen that allows a single choice must clear the others
             * itself.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
