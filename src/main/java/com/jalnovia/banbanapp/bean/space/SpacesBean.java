/*
 * Reads one space's summary. The name and address each come in cn and en forms, and the caller
 * picks one by language; the picture is given as text.
 */
package com.jalnovia.banbanapp.bean.space;

/**
 * One space of a city's space list.
 */
public class SpacesBean {
    private String id;
    private String cnName;
    private String enName;
    private String cnAddress;
    private String enAddress;
    private String descPicture;

    public String getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public String getCnAddress() {
        return cnAddress;
    }

    public String getEnAddress() {
        return enAddress;
    }

    public String getDescPicture() {
        return descPicture;
    }
}
