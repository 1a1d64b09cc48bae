/*
 * The outer class has no members and only groups Label. Each Label pairs an id with a name and an
 * egName, plus a selected flag that the picking screen can toggle.
 */
package com.jalnovia.banbanapp.bean.home2;

import java.io.Serializable;

/**
 * Labels offered when publishing an activity, a demand or a service.
 */
public class ChooseLabelBean {

    /**
     * Serializable, so a Label and its selected state can be written with Java serialization.
     */
    public static class Label implements Serializable {
        private String id;
        private String name;
        private String egName;
        /**
         * selected is not a constructor argument, so every new Label starts unselected.
         */
        private boolean selected;

        public Label(String id, String name, String egName) {
            this.id = id;
            this.name = name;
            this.egName = egName;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEgName() {
            return egName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
