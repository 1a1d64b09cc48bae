/*
 * Lists the projects near a position in the order received. Each entry is a ProjectInfoListBean,
 * which implements Serializable, so a single entry can be passed through Java serialisation on its
 * own.
 */
package com.jalnovia.banbanapp.bean.qr;

import java.io.Serializable;
import java.util.List;

/**
 * Data of scanning/queryProjectAddressByLatAndLng: the projects near a position, nearest first.
 */
public class LatLngBean {
    /**
     * The field is null unless the answer fills it; check it before reading entries.
     */
    private List<ProjectInfoListBean> projectInfoList;

    public List<ProjectInfoListBean> getProjectInfoList() {
        return projectInfoList;
    }

    public static class ProjectInfoListBean implements Serializable {
        private int projectId;
        private String projectName;

        public int getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }
    }
}
