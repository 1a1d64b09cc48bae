package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * An address row of the export-by-email form.
 */
public class Email {
    private String email;
    public Email(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
