/*
 * Reads the shared board answer as data.result.token, on top of PublicBean's fields. ResultBean is
 * declared at the top level of this class, not inside DataBean, so it is referred to as
 * PubliBaiBancJson.ResultBean.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/**
 * Answer of secBoard/getCommonBoard: the shared board, whose token fetches its snapshot.
 */
public class PubliBaiBancJson extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
