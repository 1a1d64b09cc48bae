/*
 * Request body with a code and cabinet detail number for opening or leaving cabinets.
 */
package com.dalvevex.bluetooth.bean.locker;

public class OpenLockerParams {

    public String code;

    public int cabinetDetailNo;
}
