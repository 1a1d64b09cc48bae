package com.jalnovia.banbanapp.bean.vip;

import java.util.List;

/**
 * Reply of secProject/findAllProjectRel (DalvevexApi.findAllProjectRel): the projects (centres)
 * whose hot desks can be booked. The older screen read the whole answer into this class and took
 * the list from data; DataBean has the same shape.
 */
public class SubscribeJson {

    private DataBean data;
    private List<ProjetInfoOutsBean> projetInfoOuts;

    public DataBean getData() {
        return data;
    }

    public List<ProjetInfoOutsBean> getProjetInfoOuts() {
        return projetInfoOuts;
    }

    public static class DataBean extends SubscribeJson {
    }

    /** A project with hot desks: where it is, its picture and the phone to call. */
    public static class ProjetInfoOutsBean {
        private int projectId;
        private String projectName;
        private String addressDetail;
        private String picUrl;
        private String relTel;

        public int getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getRelTel() {
            return relTel;
        }
    }
}
