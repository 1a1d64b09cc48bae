package com.dalvevex.app.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organization: its sub-departments and the people not in any of them. userList
 * is filled by the app with both, departments first.
 */
public class DepartmentBean {

    private ArrayList<UserBean> orgList;
    private ArrayList<UserBean> noOrgPersonList;
    private ArrayList<UserBean> userList;

    public ArrayList<UserBean> getOrgList() {
        return orgList;
    }

    public ArrayList<UserBean> getNoOrgPersonList() {
        return noOrgPersonList;
    }

    public ArrayList<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = new ArrayList<>(userList);
    }
}
