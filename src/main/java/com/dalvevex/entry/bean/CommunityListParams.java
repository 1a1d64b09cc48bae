/*
 * listActivityAndDemandAndService payload; userId is boxed and may be null.
 */
package com.dalvevex.entry.bean;

import java.util.List;

public class CommunityListParams {
    public Integer userId;
    public int type;
    public List<String> id;
}
