/*
 * Parsed meeting-information answer. DataBean declares no fields of its own, so only the nested
 * MeetMaterialBean type carries values, describing one meeting file by remark, size, creation time
 * and URL. fileSize and createTime are plain strings with no unit or format fixed here.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class OfficeInfoModel extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public static class MeetMaterialBean {
            private String remark;

            public String getRemark() {
                return remark;
            }

            private String fileSize;

            public String getFileSize() {
                return fileSize;
            }

            private String createTime;

            public String getCreateTime() {
                return createTime;
            }

            private String fileUrl;

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }
}
