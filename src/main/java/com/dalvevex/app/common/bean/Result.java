package com.dalvevex.app.common.bean;

/**
 * The {"result": ...} layer some responses put inside BaseData.data.
 */
public class Result<T> {
    public T result;

    public T getResult() {
        return result;
    }
}
