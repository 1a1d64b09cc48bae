/*
 * Holds the projects found for a position as one flat list, each with its id, name and full
 * address, unlike ProjectInfosBean, which nests them under province, city and area.
 */
package com.dalvevex.meetingroom.bean;

import java.util.List;

/**
 * Answer of findProjectAndAreaInfo asked with the phone's position (MeetingRoomApi.findProjectInfo):
 * the projects, nearest first.
 */
public class ProjectInfoBean {
    private List<ResultMapBean> resultMap;

    public List<ResultMapBean> getResultMap() {
        return resultMap;
    }

    public static class ResultMapBean {
        /**
         * A long, like the id of CenterBean.
         */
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
