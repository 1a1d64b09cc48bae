/*
 * Collects the fields of one item to publish through setters only, with no getters or other
 * methods, so nothing in the class reads them back and the object serves purely as a request body.
 * Primitive fields (userId, projectId, category, type) always carry a value, 0 when never set. The
 * object fields and the boxed person and priceUnit stay null until their setter runs, so a
 * serializer that skips nulls would leave them out.
 */
package com.jalnovia.banbanapp.bean.home2;

import java.math.BigDecimal;
import java.util.List;

/**
 * Body of secEcoloInfoRestful/saveEcologyReleaseInfo: an activity (category 1), demand or service
 * to publish. Optional fields stay null when not set.
 */
public class PublishParams {
    private int userId;
    private String companyId;
    private long projectId;
    private int category;
    private int type;
    private String title;
    private List<String> labels;
    private String startTime;
    private String endTime;
    private String location;
    /**
     * Boxed so it can be null, yet setPerson takes an int, so once it is set it can no longer go
     * back to null; the same holds for priceUnit.
     */
    private Integer person;
    /**
     * BigDecimal keeps the amount exact, so a price such as 0.1 is not turned into a nearby binary
     * fraction.
     */
    private BigDecimal price;
    private Integer priceUnit;
    private String coin;
    private String desc;
    private String picUrl;
    private List<String> pictures;
    private String companyDesc;
    private String companyLogo;
    private String companyNickName;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyNickName(String companyNickName) {
        this.companyNickName = companyNickName;
    }
}
