/*
 * Wraps the probe answer in one result object that holds the record time and the project name,
 * both as text. A caller checks getResult() for null before reading either value.
 */
package com.jalnovia.banbanapp.bean;

/**
 * Arrival seen by a probe (secSign/getMicroprobeTime); result is null when none was seen.
 */
public class TanzhenInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Kept as text as it arrived; no format is fixed here.
         */
        private String recordTime;
        private String projectName;

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
