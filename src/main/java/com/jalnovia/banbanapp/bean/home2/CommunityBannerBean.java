package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Data of secEcoloInfoRestful/queryEcologyBannerPic: the banner pictures in display order.
 */
public class CommunityBannerBean {
    private List<PicturesBean> pictures;

    public List<PicturesBean> getPictures() {
        return pictures;
    }

    public static class PicturesBean {
        private String url;
        /**
         * page opened on a tap; may be empty
         */
        private String link;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }
    }
}
