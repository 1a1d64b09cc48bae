package com.jalnovia.banbanapp.bean.qr;

/**
 * A printer's QR code, read as JSON: the printer's initial id and its reader (host) name.
 */
public class PrintBean {
    private String initialId;
    private String readerName;

    public String getInitialId() {
        return initialId;
    }

    public String getReaderName() {
        return readerName;
    }
}
