/*
 * Request body for an approval list: typeId, userId and companyId, all set through the one
 * constructor.
 */
package com.jalnovia.banbanapp.bean.examine;

public class ExamineListParams {

    public ExamineListParams(int typeId, int userId, String companyId) {
        this.typeId = typeId;
        this.userId = userId;
        this.companyId = companyId;
    }

    public int typeId;
    public int userId;
    public String companyId;
}
