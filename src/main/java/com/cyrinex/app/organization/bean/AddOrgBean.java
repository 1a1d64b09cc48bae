/*
 * Wraps one UserBean result, read and written through a getter and setter.
 */
package com.cyrinex.app.organization.bean;

import com.dalvevex.app.common.bean.UserBean;

public class AddOrgBean {

    private UserBean result;

    public UserBean getResult() {
        return result;
    }

    public void setResult(UserBean result) {
        this.result = result;
    }
}
