/*
 * Request body naming a company, a user and an application by its applyNo text.
 */
package com.jalnovia.banbanapp.bean.examine;

public class PrintParams {
    public String companyId;
    public long userId;
    public String applyNo;
}
