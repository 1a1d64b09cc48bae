/*
 * Generic wrapper exposing a list of items in its public results field.
 */
package com.dalvevex.bluetooth.bean;

import java.util.List;

public class Results<T> {

    public List<T> results;
}
