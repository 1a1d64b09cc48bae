/*
 * Request body naming one bookId; it is a long and reads 0 when unset.
 */
package com.jalnovia.banbanapp.bean.bill;

public class ConsumeDetailParams {
    public long bookId;
}
