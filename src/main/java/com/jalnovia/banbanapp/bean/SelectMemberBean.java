/*
 * Models a member-selection reply: status and message text plus data with the member list, a count
 * and two admin limits. It has the same layout as QueryManagerBean, except that its rows have no
 * isSelect.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

public class SelectMemberBean {

    /**
     * data : {"result":[{"userId":34791498,"companyId":"871","userPhone":"13800000003","userName":"用户C","photoUrl":"http://upload.example/uploadfiles_jpmp//user/20160506/sitemapp/icon5.png","roleId":"1"},...],"count":11,"MaxOfcAdmin":2,"SetedAdminMax":0}
     * message : 操作成功
     * status : 1
     */

    public DataBean data;
    public String message;
    public String status;



    public static class DataBean {
        /**
         * result : [{"userId":34791498,"companyId":"871","userPhone":"13800000003","userName":"用户C","photoUrl":"http://upload.example/uploadfiles_jpmp//user/20160506/sitemapp/icon5.png","roleId":"1"},...]
         * count : 11
         * MaxOfcAdmin : 2
         * SetedAdminMax : 0
         */

        public int count;
        /**
         * Names keep the capitals of the JSON keys so by-name mapping finds them; missing keys
         * leave 0.
         */
        public int MaxOfcAdmin;
        public int SetedAdminMax;
        /**
         * Null, not empty, when the reply has no result key.
         */
        public List<ResultBean> result;

        public static class ResultBean {
            /**
             * userId : 34791498
             * companyId : 871
             * userPhone : 13800000003
             * userName : 用户C
             * photoUrl : http://upload.example/uploadfiles_jpmp//user/20160506/sitemapp/icon5.png
             * roleId : 1
             */

            public int userId;
            public String companyId;
            public String userPhone;
            public String userName;
            public String photoUrl;
            /**
             * Role ID kept as text, so comparisons must be on strings.
             */
            public String roleId;
        }
    }
}
