/*
 * Models a manager query reply: status and message strings plus data holding the member list, a
 * count and two admin limits. Each public field is filled by name from JSON, so capitalised names
 * such as MaxOfcAdmin must stay as they are.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

public class QueryManagerBean {

    /**
     * data : {"result":[{"userId":36781396,"companyId":"871","userPhone":"13800000001","userName":"用户A","photoUrl":"http://upload.example/uploadfiles_jpmp//user/20160511/sitemapp/icon1.png","roleId":"5"},{"userId":29344387,"companyId":"871","userPhone":"13800000002","userName":"用户B","photoUrl":"http://upload.example/uploadfiles_jpmp//user/20160512/sitemapp/icon2.png","roleId":"0"}],"count":2,"MaxOfcAdmin":2,"SetedAdminMax":0}
     * message : 操作成功
     * status : 1
     */

    public DataBean data;
    public String message;
    /**
     * Text, not a number; the sample sends 1.
     */
    public String status;


    public static class DataBean {
        /**
         * result : [{"userId":36781396,"companyId":"871","userPhone":"13800000001","userName":"用户A","photoUrl":"http://upload.example/uploadfiles_jpmp//user/20160511/sitemapp/icon1.png","roleId":"5"},{"userId":29344387,"companyId":"871","userPhone":"13800000002","userName":"用户B","photoUrl":"http://upload.example/uploadfiles_jpmp//user/20160512/sitemapp/icon2.png","roleId":"0"}]
         * count : 2
         * MaxOfcAdmin : 2
         * SetedAdminMax : 0
         */

        public int count;
        /**
         * These int fields read 0 when their key is missing.
         */
        public int MaxOfcAdmin;
        public int SetedAdminMax;
        public List<ResultBean> result;

        public static class ResultBean {
            /**
             * userId : 36781396
             * companyId : 871
             * userPhone : 13800000001
             * userName : 用户A
             * photoUrl : http://upload.example/uploadfiles_jpmp//user/20160511/sitemapp/icon1.png
             * roleId : 5
             */

            public int userId;
            public String companyId;
            public String userPhone;
            public String userName;
            public String photoUrl;
            /**
             * roleId is a String ("5" and "0" in the sample), so compare it as text.
             */
            public String roleId;
            /**
             * Not a key in the sample reply; unless a payload sends it, it keeps Java's default of
             * false until assigned.
             */
            public boolean isSelect;
        }
    }
}
