/*
 * Holds one listing as parsed from a server answer. Every field has a getter but only enable has a
 * setter, so the other values can only be filled by reflection-based parsing and stay fixed
 * afterwards.
 */
package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * One supply (服务) or demand (需求) entry of a community list page, with its poster.
 */
public class SupplyAndDemandBean {
    private long id;
    private int userId;
    private String userName;
    private String userPhone;
    private String userIcon;
    private String nickName;
    /**
     * 1 个人, otherwise 公司
     */
    private int type;
    private String companyName;
    private String companyLocation;
    private String title;
    private String publishTime;
    private String coin;
    /**
     * Kept as text together with coin and unit, so it is shown as received and not used in
     * arithmetic here.
     */
    private String price;
    /**
     * price unit code, see UnitConverter
     */
    private String unit;
    /**
     * A primitive int, so it reads 0 both when there are no comments and when the answer leaves
     * the count out.
     */
    private int comments;
    private List<String> pictures;
    /**
     * true while the user may still register interest
     */
    private boolean enable;

    public long getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLocation() {
        return companyLocation;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCoin() {
        return coin;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getComments() {
        return comments;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * The only mutator, letting this flag change after parsing while every other field keeps its
     * parsed value.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
