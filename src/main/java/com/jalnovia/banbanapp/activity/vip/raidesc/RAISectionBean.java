/*
 * Entry of the sectioned list: the two-argument constructor makes a section title carrying a
 * header string, and the Content constructor makes a row carrying a title and description.
 */
package com.jalnovia.banbanapp.activity.vip.raidesc;

import com.chad.library.adapter.base.entity.SectionEntity;

public class RAISectionBean extends SectionEntity<RAISectionBean.Content> {

    public RAISectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public RAISectionBean(Content content) {
        super(content);
    }


    public static class Content{
        public String title;
        public String desc;

        public Content(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }
    }
}
