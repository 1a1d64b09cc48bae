package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class BaiBan {
        private int userId;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        private java.lang.String companyId;

        public void setCompanyId(java.lang.String companyId) {
            this.companyId = companyId;
        }

        private java.lang.String boardCode;

        public void setBoardCode(java.lang.String boardCode) {
            this.boardCode = boardCode;
        }

        private java.lang.String houseNumber;

        public void setHouseNumber(java.lang.String houseNumber) {
            this.houseNumber = houseNumber;
        }

}
