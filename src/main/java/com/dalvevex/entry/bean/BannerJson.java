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
        private String picUrl;
        /** 1 opens webUrl in the app's browser. */
        private int jumpType;
        private String webUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
