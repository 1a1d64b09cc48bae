/*
 * Wraps a FunctionBean as an item of a sectioned adapter list, or stands for a header row that
 * carries only a title. The isMyapp flag is extra per-section state that the base entity does not
 * hold.
 */
package com.dalvevex.entry.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class FunctionSection extends SectionEntity<FunctionSection.FunctionBean> {
    private boolean isMyapp;

    public boolean isMyapp() {
        return isMyapp;
    }

    public void setMyapp(boolean myapp) {
        isMyapp = myapp;
    }

    public FunctionSection() {
        // Passes a null bean, so the entity is neither a header nor a carrier of a function item.
        super(null);
    }

    public FunctionSection(String header) {
        // The true argument marks this as a header, and it holds no FunctionBean.
        super(true, header);
    }

    public FunctionSection(FunctionBean functionBean) {
        super(functionBean);
    }

    public static class FunctionBean {
        /**
         * backgroundColor has no constructor parameter and stays 0 until it is assigned directly;
         * isNew stays false unless the four-argument constructor is used.
         */
        public int id, icon, title, backgroundColor;
        public boolean isNew;

        public FunctionBean(int id, int icon, int title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }

        public FunctionBean(int id, int icon, int title, boolean isNew) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.isNew = isNew;
        }
    }
}
