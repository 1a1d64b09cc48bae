package com.dalvevex.meetingroom.bean;

import java.util.List;

/**
 * Answer of findProjectAndAreaInfo asked without a project: every project (center), grouped by
 * province, then city, then area.
 */
public class ProjectInfosBean {
    private List<ResultMapBean> resultMap;

    public List<ResultMapBean> getResultMap() {
        return resultMap;
    }

    /**
     * One province and its cities.
     */
    public static class ResultMapBean {
        private String province;
        private List<CitysBean> citys;

        public String getProvince() {
            return province;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }
    }

    public static class CitysBean {
        private List<AreasBean> areas;

        public List<AreasBean> getAreas() {
            return areas;
        }
    }

    public static class AreasBean {
        private List<ProjectBean> projectInfos;

        public List<ProjectBean> getProjectInfos() {
            return projectInfos;
        }
    }

    /**
     * One project of an area.
     */
    public static class ProjectBean {
        private long projectId;
        private String projectName;
        private String addressDetail;

        public long getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getAddressDetail() {
            return addressDetail;
        }
    }
}
