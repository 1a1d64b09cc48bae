package com.jalnovia.banbanapp.bean;

/** What the app sends to the server. */
public class QueryBaiBan {
        private java.lang.String companyId;

        public void setCompanyId(java.lang.String companyId) {
            this.companyId = companyId;
        }

        private int userId;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        private java.lang.String houseNumber;

        public void setHouseNumber(java.lang.String houseNumber) {
            this.houseNumber = houseNumber;
        }

}
