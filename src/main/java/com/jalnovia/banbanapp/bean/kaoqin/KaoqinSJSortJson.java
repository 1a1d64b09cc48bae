/*
 * Holds the ranking as data.result, a list of ResultBean entries, each with only a user name and a
 * photo URL. There is no position or time field, so the rank is the list order and must be kept
 * when displaying.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Today's sign-in ranking of the company (secSignRecord/sortSignRecord), earliest first.
 */
public class KaoqinSJSortJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Has no id field, so two people with the same name can't be told apart using this bean
         * alone.
         */
        public static class ResultBean {
            private String userName;
            private String photoUrl;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }
}
