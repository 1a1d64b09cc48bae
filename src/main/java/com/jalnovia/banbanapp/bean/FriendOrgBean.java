/*
 * Nests a list answer: status and message on top, then data holding result, a list of
 * organisations. Each organisation has a name and its own list of contacts. A caller walks data,
 * then each result entry, then its listContact. There are no setters or defaults, so an unset list
 * reads as null, not as empty.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * Friend organisations, each with its contacts (listContact).
 */
public class FriendOrgBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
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
            private String companyName;
            private List<ListContactBean> listContact;

            public String getCompanyName() {
                return companyName;
            }

            public List<ListContactBean> getListContact() {
                return listContact;
            }

            /**
             * A contact keeps only a photo url, a name and a job name; no id is kept, so two
             * contacts with the same three values can't be told apart.
             */
            public static class ListContactBean {
                private String photoUrl;
                private String userName;
                private String jobName;

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public String getUserName() {
                    return userName;
                }

                public String getJobName() {
                    return jobName;
                }
            }
        }
    }
}
