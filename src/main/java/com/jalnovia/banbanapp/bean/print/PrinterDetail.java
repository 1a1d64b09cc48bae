package com.jalnovia.banbanapp.bean.print;

import java.util.List;

/**
 * Data of printer/queryPrinterShow (DalvevexApi.queryPrinterDetail): the user's print jobs in a
 * company, one ResultBean each; field names are the print server's.
 */
public class PrinterDetail {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String user_display_name;
        private int page_count;
        private String job_out_time;
        private String document_name;
        private String total_cost;

        public String getUser_display_name() {
            return user_display_name;
        }

        public int getPage_count() {
            return page_count;
        }

        public String getJob_out_time() {
            return job_out_time;
        }

        public String getDocument_name() {
            return document_name;
        }

        public String getTotal_cost() {
            return total_cost;
        }
    }
}
