/*
 * Request body pairing a bookId with free-text content; bookId reads 0 if unset.
 */
package com.jalnovia.banbanapp.bean.bill;

public class UploadDoubtParams {
    public long bookId;

    public String content;
}
