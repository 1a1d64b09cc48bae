package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Data of secEcoloInfoRestful/queryServiceAndNeedsAndActivityInfos: one page of a user's demands,
 * services or activities.
 */
public class CommunityTitleListBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
