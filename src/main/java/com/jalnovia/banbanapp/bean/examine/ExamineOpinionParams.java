/*
 * Request body for acting on an application: operation type, an optional boxed transferId that may
 * be null, opinion text and photo URLs.
 */
package com.jalnovia.banbanapp.bean.examine;

import java.util.List;

public class ExamineOpinionParams {
    public String companyId;
    public long applyId;
    public int userId;
    public int operationTypeId;
    public Long transferId;         //转交下级对象的id
    public String content;          //审批意见
    public List<String> photoUrlList;
}
