/*
 * Row model for a list that mixes staff entries with an add entry: the item type passed to the
 * constructor is returned by getItemType, which the adapter library's MultiItemEntity contract
 * uses to pick a row layout. The other fields hold one person's name, phone, country number and a
 * phone-error flag.
 */
package com.dalvevex.login.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StaffBean implements MultiItemEntity {

    /**
     * The two item type values; any other int passed to the constructor is stored unchanged.
     */
    public static final int TYPE_STAFF = 1;
    public static final int TYPE_ADD = 2;

    private int id;
    private String userName;
    private String userPhone;
    /**
     * New rows start with this country number; setCountryNumber can overwrite it with any string,
     * null included.
     */
    private String countryNumber = "86";
    private int itemType;
    private boolean phoneError;

    public StaffBean(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns this so the id can be chained onto the constructor, unlike the void setters.
     */
    public StaffBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public boolean isPhoneError() {
        return phoneError;
    }

    public void setPhoneError(boolean phoneError) {
        this.phoneError = phoneError;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * True only when name and phone are both non-null and non-empty; TextUtils.isEmpty does not
     * trim, so a phone of " " still counts.
     */
    public boolean isEffect() {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPhone);
    }
}
