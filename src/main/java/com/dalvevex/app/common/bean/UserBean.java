/*
 * Serializable row shared by department and person lists: which fields are filled depends on the
 * row's kind, and getItemType tells the list adapter which layout to use. Identity rests only on
 * userId, so lists of these beans match rows by id through equals and hashCode.
 */
package com.dalvevex.app.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the organization tree: a department (item type 0: orgId, orgName, parentId) or a
 * person (item type 1). Two beans are equal when their user ids are.
 */
public class UserBean implements MultiItemEntity, Serializable {

    /**
     * Boxed, so a bean built with the no-argument constructor has a null id until one is set.
     */
    public Long userId;
    public String userName;
    public String userPhone;
    public String userIcon;
    public String nikeName;
    public String jobName;
    public int isRole;
    public Long orgId;
    public String orgName;
    public Long parentId;
    /**
     * Public field with its own isSelect and setSelect accessors, which read and write this same
     * flag.
     */
    public boolean isSelect;
    public String state;
    /**
     * Defaults to 0, so a bean from any constructor counts as a department row until
     * setItemType(1) is called.
     */
    private int itemType;

    public UserBean() {
    }

    public UserBean(String userPhone, String userName, long userId, String userIcon) {
        this.userPhone = userPhone;
        this.userName = userName;
        this.userId = userId;
        this.userIcon = userIcon;
    }

    public UserBean(String userName, long userId, String userIcon) {
        this.userName = userName;
        this.userId = userId;
        this.userIcon = userIcon;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getJobName() {
        return jobName;
    }

    public int getIsRole() {
        return isRole;
    }

    public void setIsRole(int isRole) {
        this.isRole = isRole;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * A phone-meeting participant's state, as the server sends it.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserBean)) {
            return false;
        }
        UserBean other = (UserBean) o;
        // A null userId makes this false even against another null id, so only the same instance
        // matches; two rows with userId 7 are equal even when their names differ.
        return userId != null && userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which keeps it in step with equals.
        return userId == null ? 0 : userId.hashCode();
    }
}
