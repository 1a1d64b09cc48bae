package com.jalnovia.banbanapp.bean.examine;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the member search by name: the matching users.
 */
public class FuzzyBean {

    private List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    /**
     * Serializable because the result list is handed to FuzzyQueryActivity in a Bundle.
     */
    public static class InfosBean implements Serializable {
        private long userId;
        private String userName;
        private String userIcon;
        /** Whether the row is ticked in the member picker. */
        public boolean select;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
