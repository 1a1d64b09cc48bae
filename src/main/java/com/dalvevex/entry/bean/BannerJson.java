package com.dalvevex.entry.bean;

import java.util.List;

/**
 * Banners of secScene/findBannerPicThird. The home screen only keeps the list.
 */
public class BannerJson {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
    }
}
