package com.jalnovia.banbanapp.bean.print;

/**
 * Body of printer/authorSec: the printer's initial id from the scanned print code.
 */
public class PrintAuthentication {
    private String initialId;

    public PrintAuthentication(String initialId) {
        this.initialId = initialId;
    }
}
