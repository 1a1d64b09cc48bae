/*
 * Request body for a keyword search of an approval list, carrying user, list type, keyword and
 * company, all given to the one four-argument constructor.
 */
package com.jalnovia.banbanapp.bean.examine;

public class ExamineListSearchParams {


    public ExamineListSearchParams(int userId, int typeId, String fuzzyParams, String companyId) {
        this.userId = userId;
        this.typeId = typeId;
        this.fuzzyParams = fuzzyParams;
        this.companyId = companyId;
    }

    public int userId;//用户编码
    public int typeId;//列表标识
    public String fuzzyParams;//模糊搜索关键字
    public String companyId;
}
