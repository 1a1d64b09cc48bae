/*
 * Pairs a Bluetooth name with a mac array preallocated to 9 zero bytes.
 */
package com.dalvevex.bluetooth.bean;

public class BtBean {
    public String Btname;
    public byte[] mac;

    public void setBtname(String btname) {
        this.Btname = btname;
    }
    {
        mac = new byte[9];
    }
    public String getBtname() {
        return Btname;
    }
}
