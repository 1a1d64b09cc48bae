package com.jalnovia.banbanapp.bean.vip;

/**
 * Reply of secProject/findAllProjectRel (DalvevexApi.findAllProjectRel). No built caller reads its fields.
 */
public class SubscribeJson {
}
