/*
 * Wraps the project sites a user can choose as sign places. Each BssProjetInfoOutListBean carries
 * a name, an address and a lat/lng pair. A select flag for the UI is kept on the same object, and
 * projectId -1 lets a point picked on the map travel in the same list type as real projects.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * The company's project sites that can serve as sign places
 * (secBssProjectInfoRestful/findSecBssProjectInfo).
 */
public class KaoqinProject {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<BssProjetInfoOutListBean> bssProjetInfoOutList;

        public List<BssProjetInfoOutListBean> getBssProjetInfoOutList() {
            return bssProjetInfoOutList;
        }

        public void setBssProjetInfoOutList(List<BssProjetInfoOutListBean> bssProjetInfoOutList) {
            this.bssProjetInfoOutList = bssProjetInfoOutList;
        }

        /**
         * projectId -1 marks a place picked on the map rather than a project.
         */
        public static class BssProjetInfoOutListBean {
            /**
             * Defaults to 0 when never set, which is distinct from the -1 map-pick marker.
             */
            private int projectId;
            private String projectName;
            private String addressDetail;
            /**
             * 0.0 when unset, which is a real point on the globe, so an unset pair can't be told
             * apart from coordinates 0,0.
             */
            private double lat;
            private double lng;
            /**
             * Setting one item's flag leaves the others unchanged, so a single-choice list must
             * clear the previous item itself.
             */
            private boolean select;

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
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
