package com.dalvevex.app.common.bean;

/**
 * An order's details; InfoBean is the order information kept by DalvevexPrefs.
 */
public class OrderDetailBean {

    public static class InfoBean {
    }
}
