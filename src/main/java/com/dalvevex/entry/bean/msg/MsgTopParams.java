/*
 * Holds the fields of a pin request: a string companyId, an integer userId, the emsType and the
 * isTop flag. With only the default constructor, the integers start at 0 and companyId at null
 * until their setters run.
 */
package com.dalvevex.entry.bean.msg;

public class MsgTopParams {

    private String companyId;
    private int userId;
    private int emsType;
    private int isTop;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getEmsType() {
        return emsType;
    }

    public void setEmsType(int emsType) {
        this.emsType = emsType;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
