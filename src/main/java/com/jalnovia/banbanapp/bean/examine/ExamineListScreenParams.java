/*
 * Request body for a filtered approval list: user, list type, screen filter and company, plus an
 * auditFormId that, being a boxed Long, may be passed as null.
 */
package com.jalnovia.banbanapp.bean.examine;

public class ExamineListScreenParams {
    public int userId;
    public int typeId;
    public int screenId;
    public Long auditFormId;
    public String companyId;

    public ExamineListScreenParams(int userId, int typeId, int screenId, Long auditFormId, String companyId) {
        this.userId = userId;
        this.typeId = typeId;
        this.screenId = screenId;
        this.auditFormId = auditFormId;
        this.companyId = companyId;
    }
}
