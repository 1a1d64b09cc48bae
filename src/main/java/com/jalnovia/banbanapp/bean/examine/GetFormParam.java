/*
 * Request body naming one audit form in one company; auditFormId is 0 if unset.
 */
package com.jalnovia.banbanapp.bean.examine;

public class GetFormParam {
    public String companyId;
    public long auditFormId;


}
