/*
 * Holds one province and its cities. Each AreaSimpleDtoListBean carries an id and names read from
 * the answer, plus a select flag that only setSelect changes, so the list can remember which city
 * was chosen.
 */
package com.jalnovia.banbanapp.bean.space;

import java.util.List;

/**
 * One province of the areas list, with its cities.
 */
public class SpaceCityBean {
    private List<AreaSimpleDtoListBean> areaSimpleDtoList;

    public List<AreaSimpleDtoListBean> getAreaSimpleDtoList() {
        return areaSimpleDtoList;
    }

    public static class AreaSimpleDtoListBean {
        private String id;
        private String cnName;
        private String enName;
        /**
         * local flag: the city chosen in the list
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getCnName() {
            return cnName;
        }

        public String getEnName() {
            return enName;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * This changes only this entry. Nothing here clears the flag on the other cities, so a
         * caller that wants a single choice must reset them itself.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
