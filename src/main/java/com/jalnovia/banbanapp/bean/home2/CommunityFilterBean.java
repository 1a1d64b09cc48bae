package com.jalnovia.banbanapp.bean.home2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the community filter grid: item type 4 is a group title spanning the whole row,
 * item type 5 is one selectable label.
 */
public class CommunityFilterBean implements MultiItemEntity {

    private final int itemType;
    private String title;
    private LabelListBean.Label label;
    private boolean selected;

    public CommunityFilterBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * A title fills the three grid columns; a label takes one.
     */
    public int getSpanSize() {
        return itemType == 4 ? 3 : 1;
    }

    public String getTitle() {
        return title;
    }

    public CommunityFilterBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public LabelListBean.Label getLabel() {
        return label;
    }

    public CommunityFilterBean setLabel(LabelListBean.Label label) {
        this.label = label;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class LabelListBean {

        /**
         * A filter label. category tells which group it was picked from.
         */
        public static class Label implements Serializable {
            private String id;
            private String name;
            private String egName;
            private int category;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEgName() {
                return egName;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }
        }
    }
}
