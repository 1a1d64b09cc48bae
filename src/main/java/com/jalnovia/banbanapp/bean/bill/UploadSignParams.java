/*
 * Request body pairing a long bookId with a sign string.
 */
package com.jalnovia.banbanapp.bean.bill;

public class UploadSignParams {
    public long bookId;
    public String sign;
}
