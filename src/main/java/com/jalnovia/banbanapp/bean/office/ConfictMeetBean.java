package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class ConfictMeetBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double conflictRate;

        public double getConflictRate() {
            return conflictRate;
        }
    }
}
