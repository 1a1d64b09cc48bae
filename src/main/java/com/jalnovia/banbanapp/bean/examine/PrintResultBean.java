package com.jalnovia.banbanapp.bean.examine;

/**
 * Answer of the print call: result is the address of the PDF made from the application, and
 * pdfPages its page count as decimal text.
 */
public class PrintResultBean {

    private String result;
    private String pdfPages;

    public String getResult() {
        return result;
    }

    public String getPdfPages() {
        return pdfPages;
    }
}
