/*
 * Request body naming one bill by its long ID, which is 0 when unset.
 */
package com.jalnovia.banbanapp.bean.bill;

public class BillDetailParams {
    public long billId;
}
