package com.jalnovia.banbanapp.bean.task;

/**
 * A complaint as the complaint screen holds it (ObjectBean, the request's object).
 */
public class OfcComplainInfo {

    public static class ObjectBean {
    }
}
