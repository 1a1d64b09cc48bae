package com.jalnovia.banbanapp.bean.bill;

import java.util.List;

/**
 * The bank accounts of a project to pay its bills to (ApiService.getBankInfo): blocks, each a
 * heading with rows of a title and its value, in Chinese and in English.
 */
public class BankInfoBean {

    public static class BlockBean {
        private String head;
        private List<ContentBean> content;

        public String getHead() {
            return head;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String title;
            private String data;
            private String titleEng;
            private String dataEng;

            public String getTitle() {
                return title;
            }

            public String getData() {
                return data;
            }

            public String getTitleEng() {
                return titleEng;
            }

            public String getDataEng() {
                return dataEng;
            }
        }
    }
}
