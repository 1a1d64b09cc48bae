// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location), which no registry serves: a named place near a location fix.
package com.baidu.location;

public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }
}
