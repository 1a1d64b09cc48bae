/*
 * Holds a space's detail in two parts: space, with the descriptive and price fields, and
 * spaceTrafficList, with the nearby stops. A caller reads trafficType on each traffic entry first,
 * because an entry carries either the metro fields or the bus fields. Prices come as text, and the
 * station range comes as two ints. Nothing here sets values.
 */
package com.jalnovia.banbanapp.bean.space;

import java.util.List;

/**
 * A space's detail: the space itself and the metro and bus stops near it.
 */
public class SpacesDetailBean {
    private SpaceBean space;
    /**
     * The field is null unless the answer fills it; guard it before building the stop list.
     */
    private List<SpaceTrafficListBean> spaceTrafficList;

    public SpaceBean getSpace() {
        return space;
    }

    public List<SpaceTrafficListBean> getSpaceTrafficList() {
        return spaceTrafficList;
    }

    public static class SpaceBean {
        private String cnName;
        private String enName;
        private String cnAddress;
        private String enAddress;
        private String cnDesc;
        private String enDesc;
        private String descPicture;
        /**
         * Both prices are text, so parse them before doing arithmetic, and guard against null.
         */
        private String spacePrice;
        private String openStationPrice;
        /**
         * 1 when a panorama can be shown from fullViewLink
         */
        private int supportFullView;
        private String fullViewLink;
        /**
         * smallest and largest number of stations of its rooms
         */
        private int minStation4Room;
        /**
         * Read this together with minStation4Room: for example, min 2 and max 8 reads as rooms of
         * 2 to 8 stations. Both default to 0 if absent.
         */
        private int maxStation4Room;

        public String getCnName() {
            return cnName;
        }

        public String getEnName() {
            return enName;
        }

        public String getCnAddress() {
            return cnAddress;
        }

        public String getEnAddress() {
            return enAddress;
        }

        public String getCnDesc() {
            return cnDesc;
        }

        public String getEnDesc() {
            return enDesc;
        }

        public String getDescPicture() {
            return descPicture;
        }

        public String getSpacePrice() {
            return spacePrice;
        }

        public String getOpenStationPrice() {
            return openStationPrice;
        }

        /**
         * An int that defaults to 0, so a missing flag reads as "no panorama" and fullViewLink is
         * not used.
         */
        public int getSupportFullView() {
            return supportFullView;
        }

        public String getFullViewLink() {
            return fullViewLink;
        }

        public int getMinStation4Room() {
            return minStation4Room;
        }

        public int getMaxStation4Room() {
            return maxStation4Room;
        }
    }

    public static class SpaceTrafficListBean {
        /**
         * 1 metro, otherwise bus
         */
        private int trafficType;
        /**
         * An entry whose trafficType is 2, or 0 when the value is missing, falls to the bus side
         * of the field's rule, so read cnBusStation and cnBusNumber for it instead of these.
         */
        private String cnMetroStation;
        private String enMetroStation;
        private String cnMetroExit;
        /**
         * The metro exit comes as cnMetroExit and metroExit; there is no enMetroExit field.
         */
        private String metroExit;
        /**
         * lineNumber is text, not an int, so compare it with equals.
         */
        private String lineNumber;
        /**
         * line colour, e.g. "#1E90FF"
         */
        private String lineRgbValue;
        private String cnBusStation;
        private String enBusStation;
        private String cnBusNumber;
        private String enBusNumber;

        public int getTrafficType() {
            return trafficType;
        }

        public String getCnMetroStation() {
            return cnMetroStation;
        }

        public String getEnMetroStation() {
            return enMetroStation;
        }

        public String getCnMetroExit() {
            return cnMetroExit;
        }

        public String getMetroExit() {
            return metroExit;
        }

        public String getLineNumber() {
            return lineNumber;
        }

        /**
         * The colour comes as text, not an int, so parse it before use and guard against null.
         */
        public String getLineRgbValue() {
            return lineRgbValue;
        }

        public String getCnBusStation() {
            return cnBusStation;
        }

        public String getEnBusStation() {
            return enBusStation;
        }

        public String getCnBusNumber() {
            return cnBusNumber;
        }

        public String getEnBusNumber() {
            return enBusNumber;
        }
    }
}
