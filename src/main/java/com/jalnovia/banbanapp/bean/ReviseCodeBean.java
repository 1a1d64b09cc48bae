/*
 * Reply wrapper whose data object has no fields, so only status and message carry information.
 */
package com.jalnovia.banbanapp.bean;

public class ReviseCodeBean {

    /**
     * data : {}
     * message : 操作成功
     * status : 1
     */

    public DataBean data;
    public String message;
    public String status;


    public static class DataBean {
    }
}
