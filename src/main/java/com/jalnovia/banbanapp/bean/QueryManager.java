/*
 * Request body selecting a company and a query type; type is int and defaults to 0.
 */
package com.jalnovia.banbanapp.bean;

public class QueryManager {

    public String companyId;
    /** 查询类型 */
    public int type;
}
