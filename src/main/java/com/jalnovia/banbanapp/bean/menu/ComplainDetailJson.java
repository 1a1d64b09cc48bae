/*
 * Holds the parsed detail of one complaint: a top-level status string, then data.result as a list
 * of steps, each with its own numeric status, message, text, time and picture keys. No field has a
 * setter, so each value is only what the parser fills in, and a part missing from the answer is
 * left null, or 0 for the int.
 */
package com.jalnovia.banbanapp.bean.menu;

import java.util.List;

/**
 * Answer of complainInfo/detailComplainInfo: the progress of one complaint, a step each (status 1 submitted, 5 in hand, 10 done), with its pictures.
 */
public class ComplainDetailJson {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * Numeric step status, separate from the top-level status string of the answer; the
             * class comment lists its codes.
             */
            private int status;
            private String statusMesg;
            private String content;
            private String commitTime;
            private List<String> picAddress;

            public int getStatus() {
                return status;
            }

            public String getStatusMesg() {
                return statusMesg;
            }

            public String getContent() {
                return content;
            }

            public String getCommitTime() {
                return commitTime;
            }

            public List<String> getPicAddress() {
                return picAddress;
            }
        }
    }
}
