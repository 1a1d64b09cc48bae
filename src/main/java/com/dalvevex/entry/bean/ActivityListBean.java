package com.dalvevex.entry.bean;

import java.util.List;

/**
 * Home feed of secEcoloInfoRestful/getAppHomeInfo. The answer is parsed as this bean itself, not
 * as a BaseData; its data is again an ActivityListBean holding the pending counts and the
 * activity, service and demand sections.
 */
public class ActivityListBean {
    public ActivityListBean data;

    private AuditInfoBean auditInfo;
    private BriefInfoBean briefInfo;
    private ActivityInfoBean activityInfo;
    private List<ServiceInfoBean> serviceInfo;
    private List<DemandInfoBean> demandInfo;

    public AuditInfoBean getAuditInfo() {
        return auditInfo;
    }

    public BriefInfoBean getBriefInfo() {
        return briefInfo;
    }

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public List<ServiceInfoBean> getServiceInfo() {
        return serviceInfo;
    }

    public List<DemandInfoBean> getDemandInfo() {
        return demandInfo;
    }

    /**
     * Approvals waiting for the user; the count comes as text.
     */
    public static class AuditInfoBean {
        private String pendingAmount;

        public String getPendingAmount() {
            return pendingAmount;
        }
    }

    /**
     * Briefings the user has not read; the count comes as text.
     */
    public static class BriefInfoBean {
        private String pendingAmount;

        public String getPendingAmount() {
            return pendingAmount;
        }
    }

    public static class ActivityInfoBean {
        private List<CommunityListBean> communityList;

        public List<CommunityListBean> getCommunityList() {
            return communityList;
        }

        /**
         * One activity; start and end time as "yyyy/MM/dd HH:mm".
         */
        public static class CommunityListBean {
            private int id;
            private String communityTitle;
            private String activiAddr;
            private String picUrl;
            private String startTime;
            private String endTime;

            public int getId() {
                return id;
            }

            public String getCommunityTitle() {
                return communityTitle;
            }

            public String getActiviAddr() {
                return activiAddr;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }

    /**
     * A demand a user posted; it carries the same fields as a service.
     */
    public static class DemandInfoBean extends ServiceInfoBean {
    }

    /**
     * A service a company offers: the post, its poster and its price.
     */
    public static class ServiceInfoBean {
        private long id;
        private int userId;
        private String userIcon;
        private String nickName;
        private String userName;
        private String companyName;
        private String companyLocation;
        private String title;
        private String coin;
        private String price;
        /**
         * price unit code "1" to "8"
         */
        private String unit;

        public long getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyLocation() {
            return companyLocation;
        }

        public String getTitle() {
            return title;
        }

        public String getCoin() {
            return coin;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }
    }
}
