package com.jalnovia.banbanapp.bean.task;

import com.jalnovia.banbanapp.bean.CallBean;

/** The answer of asking for a video room's number: the same video account as CallBean's. */
public class VmrInfo extends CallBean {
}
