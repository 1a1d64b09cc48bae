/*
 * Generic holder that pairs a payload of type D with string message and status fields.
 */
package com.jalnovia.banbanapp.bean;

public class BaseData<D> {
    public D data;
    public String message;
    public String status;
}
