/*
 * Builds a request body through setters only: a courier number, its company, user, type and
 * project.
 */
package com.jalnovia.banbanapp.bean.qr;

/**
 * Body of scanning/addCourier: a scanned courier number registered for a project.
 */
public class ExpressParams {
    private String companyId;
    private int userId;
    private String courierNumber;
    private int type;
    /**
     * This stays null until setProjectId is called, unlike the int fields, which default to 0. The
     * setter takes an int, so once set the field cannot be put back to null.
     */
    private Integer projectId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
