/*
 * Carries the hand-entered staff rows as a list of users, each with a name, a phone number and a
 * country dialing code.
 */
package com.dalvevex.login.bean;

import java.util.List;

/**
 * Request body of batchSaveUserByAdmin: the staff rows entered by hand.
 */
public class AddStaffParams {
    /**
     * Only the setter exists, so the caller builds the list and the request body sends it as is.
     */
    private List<User> userList;

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public static class User {
        private String userName;
        private String userPhone;
        private String countryNumber;

        public User(String userName, String userPhone, String countryNumber) {
            this.userName = userName;
            this.userPhone = userPhone;
            this.countryNumber = countryNumber;
        }
    }
}
