package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Request object of secBbsActivity/secOne (HomeApi.secOne). No built caller sets its fields.
 */
public class Limit {
}
