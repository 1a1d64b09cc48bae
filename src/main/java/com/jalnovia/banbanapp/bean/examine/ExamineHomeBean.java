/*
 * Holds the approval form catalogue as two lists, result and resultNoPower, of the same ResultBean
 * type. Each ResultBean is a form entry with an ID, name, comment and icon text, plus two boolean
 * flags and a type that getItemType returns for a multi-item list.
 */
package com.jalnovia.banbanapp.bean.examine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExamineHomeBean {

    private List<ResultBean> result;
    private List<ResultBean> resultNoPower;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<ResultBean> getResultNoPower() {
        return resultNoPower;
    }

    public void setResultNoPower(List<ResultBean> resultNoPower) {
        this.resultNoPower = resultNoPower;
    }

    public static class ResultBean implements MultiItemEntity{
        /**
         * Layout codes for getItemType; type starts at 0, so an entry never given setType acts as
         * ITEM_TYPE, and setType(1) gives TITLE_TYPE.
         */
        public static final int ITEM_TYPE = 0;
        public static final int TITLE_TYPE = 1;

        /**
         * auditFormId : 3408782684
         * auditFormName : 员工入职申请表
         * auditComment : 员工入职申请表
         * iconUrl :
         * {"img":"http://www.example.com/shenpi/emplyee_join.png","size":"32*32"}
         */
        private long auditFormId;
        private String auditFormName;
        private String auditComment;
        /**
         * The sample shows a JSON text with img and size here, held as one unparsed String.
         */
        private String iconUrl;
        private boolean isStatus;
        private boolean isSelect;
        /**
         * Public int, separate from isStatus: setStatus(boolean) and isStatus() touch only the
         * private boolean, never this field.
         */
        public int status;

        public boolean isStatus() {
            return isStatus;
        }

        public void setStatus(boolean status) {
            isStatus = status;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * It has a setter but no plain getter; getItemType is its only read.
         */
        private int type;

        public long getAuditFormId() {
            return auditFormId;
        }

        public void setAuditFormId(long auditFormId) {
            this.auditFormId = auditFormId;
        }

        public String getAuditFormName() {
            return auditFormName;
        }

        public void setAuditFormName(String auditFormName) {
            this.auditFormName = auditFormName;
        }

        public String getAuditComment() {
            return auditComment;
        }

        public void setAuditComment(String auditComment) {
            this.auditComment = auditComment;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }
}
