/*
 * Groups integer positions under one tag's id, name and color; positionList starts as an empty
 * list rather than null.
 */
package com.aldenex.meetrecord.bean;

import java.util.ArrayList;
import java.util.List;

public class MeetRecordTagBean {

    public List<Integer> positionList = new ArrayList<>();
    public String color;
    public String tagName;
    public String tagId;
}
