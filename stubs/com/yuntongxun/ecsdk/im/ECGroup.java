// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves: a group's details.
package com.yuntongxun.ecsdk.im;

public class ECGroup {
    private String name;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
