/*
 * Pairs a filter user with a checked flag, which starts as false.
 */
package com.dalvevex.briefing.bean;

public class UserFilterWrapperBean {

    public DailyFilterBean.UserListBean user;
    public boolean checked;

    public UserFilterWrapperBean(DailyFilterBean.UserListBean user) {
        this.user = user;
    }
}
