package com.dalvevex.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of findAllCountryInfo. The country beans are Serializable because the list is cached.
 */
public class AllCountryInfo {
    private List<CountryListBean> countryList;

    public List<CountryListBean> getCountryList() {
        return countryList;
    }

    /**
     * countryNumber is the dialing code; select marks the code stored as the user's default.
     */
    public static class CountryListBean implements Serializable {
        private String countryName;
        private String countryNumber;
        private boolean select;

        public String getCountryName() {
            return countryName;
        }

        public String getCountryNumber() {
            return countryNumber;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
