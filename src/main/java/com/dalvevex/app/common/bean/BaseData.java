package com.dalvevex.app.common.bean;

import java.io.Serializable;

/**
 * Response envelope of the banbanbao API: {"status": "0000" on success, "message", "data"}.
 */
public class BaseData<D> implements Serializable {
    public D data;
    public String message;
    public String status;
}
