package com.jalnovia.banbanapp.bean.office;

/**
 * Body of emsNotice/searchSysEms (DalvevexApi.searchSystemMessages). No built caller sets its fields.
 */
public class MeetParms {
}
