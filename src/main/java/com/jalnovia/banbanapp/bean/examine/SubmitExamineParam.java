/*
 * Request body submitting a filled form as text, with the applicant and lists of audit and copy
 * user IDs.
 */
package com.jalnovia.banbanapp.bean.examine;

import java.util.List;

public class SubmitExamineParam {
    public String companyId;
    public long auditFormId;//表单id
    public String formData;//提交表单数据

    public long applyUserId;//申请人
    public List<Long> auditUserId;
    public List<Long> copyUserId;
}
