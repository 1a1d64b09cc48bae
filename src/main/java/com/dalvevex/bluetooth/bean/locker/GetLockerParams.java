/*
 * Request body carrying the code used to fetch personal or temporary cabinets.
 */
package com.dalvevex.bluetooth.bean.locker;

public class GetLockerParams {

    public String code;
}
