/*
 * Holds the parsed list of the user's complaints: a top-level status string, then data.result with
 * one entry per complaint giving its id, type, status, text and commit time. All fields are
 * read-only after parsing.
 */
package com.jalnovia.banbanapp.bean.menu;

import java.util.List;

/**
 * Answer of complainInfo/listComplainInfos: the user's feedback and complaints (complainType 1 IT, 2 operations, 3 repair, 4 other, 5 complaint; status 0 deleted, 1 submitted, 2 in hand, 3 done).
 */
public class ComplainListJson {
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
             * Kept as a long, unlike the int ids in the other beans here, so large ids from the
             * server fit without overflow.
             */
            private long complainInfoId;
            private int complainType;
            /**
             * Uses the list's own codes (0 deleted to 3 done), which differ from the step codes of
             * the detail answer (1, 5, 10), so the two cannot share one status mapping.
             */
            private int status;
            private String content;
            private String commitTime;

            public long getComplainInfoId() {
                return complainInfoId;
            }

            public int getComplainType() {
                return complainType;
            }

            public int getStatus() {
                return status;
            }

            public String getContent() {
                return content;
            }

            public String getCommitTime() {
                return commitTime;
            }
        }
    }
}
