/*
 * Request body filtering bills by an int status, which is 0 when unset.
 */
package com.jalnovia.banbanapp.bean.bill;

public class BillListParams {
    public int status;
}
