package com.jalnovia.banbanapp.bean.information;

/**
 * Data of emsNotice/searchSysEms (DalvevexApi.searchSystemMessages). No built caller reads its fields.
 */
public class SystemMessageModel {
}
