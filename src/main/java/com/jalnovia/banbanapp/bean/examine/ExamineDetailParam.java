/*
 * Request body naming one application by company, apply ID, user and an int typeId.
 */
package com.jalnovia.banbanapp.bean.examine;

public class ExamineDetailParam {
    public String companyId;
    public long applyId;
    public long userId;
    public int typeId;
}
