/*
 * Request body naming one user and one company; userId is a boxed Long and may be null.
 */
package com.jalnovia.banbanapp.bean;

public class KaoqinBean {

    public Long userId;
    public String companyId;
}
