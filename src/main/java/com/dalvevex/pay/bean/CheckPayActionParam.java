/*
 * Body for checkPayAction; the presenter fills both ids from DalvevexPrefs.
 */
package com.dalvevex.pay.bean;

public class CheckPayActionParam {

    public String companyId;
    public long userId;
    public String orderNo;


}
