package com.jalnovia.banbanapp.bean.org;

import java.util.List;

/**
 * Answer of secOrg/searchOrgJobName, read whole (status, message, data): the member's job in each
 * department he belongs to. Status "5021" means he belongs to none.
 */
public class ChangeOrgBean {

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
            private int orgMemId;
            private String orgName;
            private String jobName;

            public int getOrgMemId() {
                return orgMemId;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getJobName() {
                return jobName;
            }

            public void setJobName(String jobName) {
                this.jobName = jobName;
            }
        }
    }
}
