package com.jalnovia.banbanapp.bean.menu;

import java.util.List;

/**
 * Parameter of complainInfo/saveComplainInfo: one piece of feedback or complaint (complainType 1 IT, 2 operations, 3 repair, 4 other, 5 complaint) about a project, with the object keys of its pictures.
 */
public class ComplainBean {
    private int projectId;
    private String companyId;
    private int complainType;
    private String content;
    private int userId;
    private List<String> picAddress;

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setComplainType(int complainType) {
        this.complainType = complainType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPicAddress(List<String> picAddress) {
        this.picAddress = picAddress;
    }
}
