/*
 * Holds one advertisement result and exposes it through getters only, so its values come from
 * deserialisation. Being Serializable lets the whole object be stored and read back.
 */
package com.jalnovia.banbanapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * advertisement/getAdvertisement 的返回数据；闪屏页缓存它，下次启动时显示广告。
 */
public class AdBean implements Serializable {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The nested Result must itself be Serializable; otherwise writing an AdBean would fail with
     * NotSerializableException.
     */
    public static class Result implements Serializable {
        private String adUrl;
        private String picUrl;
        private String startTime;
        private String endTime;
        /**
         * 显示时段，如 "900~1130"
         */
        private List<String> cycle;
        private int number;
        private int length;

        public String getAdUrl() {
            return adUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<String> getCycle() {
            return cycle;
        }

        public int getNumber() {
            return number;
        }

        public int getLength() {
            return length;
        }
    }
}
