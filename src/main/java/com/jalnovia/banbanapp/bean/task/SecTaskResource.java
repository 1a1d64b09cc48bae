/*
 * Reads a reply whose status string sits beside a data object holding a result list; each entry
 * describes one attached file by name, size, URL and creation time, all kept as strings.
 */
package com.jalnovia.banbanapp.bean.task;

import java.util.List;

/**
 * The files attached to a task: name, size, URL and time.
 */
public class SecTaskResource {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * It has no initializer and no setter, so it stays null unless filled when the reply is
         * read; check it before looping.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String resourceName;
            private String resourceSize;
            private String resourceUrl;
            private String createTime;

            public String getResourceName() {
                return resourceName;
            }

            public String getResourceSize() {
                return resourceSize;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
