package com.jalnovia.banbanapp.bean.home;

/**
 * Data of secScene/findBannerPic (DalvevexApi.findBannerPic). No built caller reads its fields.
 */
public class BannerJson {
}
