/*
 * Request body naming one project by its long ID, which is 0 when unset.
 */
package com.jalnovia.banbanapp.bean.bill;

public class BankInfoParams {
    public long projectId;
}
