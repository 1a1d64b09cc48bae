/*
 * Parses the list of whiteboards under data.listBoardInfoOut; each entry carries the board's
 * boardCode, a token, a separate code, a numeric boardId, an isMy flag and remarks, all read-only.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class QueryBaiBanBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private java.util.List<ListBoardInfoOutBean> listBoardInfoOut;

        public java.util.List<ListBoardInfoOutBean> getListBoardInfoOut() {
            return listBoardInfoOut;
        }

        public static class ListBoardInfoOutBean {
            /**
             * Same field name as the one the binding request BaiBan sets; code further down is a
             * distinct field.
             */
            private String boardCode;

            public String getBoardCode() {
                return boardCode;
            }

            private String token;

            public String getToken() {
                return token;
            }

            private String code;

            public String getCode() {
                return code;
            }

            /**
             * An int, matching the int boardId that the unbind request BaiBanJieBang carries.
             */
            private int boardId;

            public int getBoardId() {
                return boardId;
            }

            /**
             * A string flag, not a boolean; its accepted values are not fixed in this class.
             */
            private String isMy;

            public String getIsMy() {
                return isMy;
            }

            private String remarks;

            public String getRemarks() {
                return remarks;
            }
        }
    }
}
