package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Data of secBbsActivity/findNewAct (DalvevexApi.findNewActivity). No built caller reads its fields.
 */
public class LimitBean {
}
