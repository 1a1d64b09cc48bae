package com.jalnovia.banbanapp.bean.print;

/**
 * Data of printer/authorSec. info starts with "OK:" when authorised, or holds "FAIL:ERR-..."
 * with the error code.
 */
public class PrintAuthenticationBean {
    private String info;

    public String getInfo() {
        return info;
    }
}
