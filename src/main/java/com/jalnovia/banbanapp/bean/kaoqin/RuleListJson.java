/*
 * Holds an int permission value together with a list of sign rules. Each rule carries an id, a
 * name, sign start and end times, elastic time, range, a double length and a boolean selection
 * mark, plus a list of places with latitude, longitude and address. The types only store and
 * return values, and list setters keep the reference they are given.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

public class RuleListJson {
    /**
     * An int, not a boolean; the setter accepts any value and the field starts at 0.
     */
    private int lookSignPermit;
    public int getLookSignPermit() {
        return lookSignPermit;
    }

    public void setLookSignPermit(int lookSignPermit) {
        this.lookSignPermit = lookSignPermit;
    }
    /**
     * Declared after the accessors above, which has no effect on behaviour; it stays null, not
     * empty, until set.
     */
    private List<ListSecOfcSignRuleOutParamBean> listSecOfcSignRuleOutParam;

    public List<ListSecOfcSignRuleOutParamBean> getListSecOfcSignRuleOutParam() {
        return listSecOfcSignRuleOutParam;
    }

    public void setListSecOfcSignRuleOutParam(List<ListSecOfcSignRuleOutParamBean> listSecOfcSignRuleOutParam) {
        this.listSecOfcSignRuleOutParam = listSecOfcSignRuleOutParam;
    }

    public static class ListSecOfcSignRuleOutParamBean {

        private int elasticTime;
        /**
         * Starts false. The accessors are isSelect and setSelect, so under JavaBean naming the
         * property they expose is select, while the field is isSelect.
         */
        private boolean isSelect;
        /**
         * The only double in the rule apart from coordinates; signRange beside it is an int, and
         * nothing here relates the two.
         */
        private double length;
        private int ruleId;
        private String ruleName;
        private String signEndTime;
        private int signRange;
        private String signStartTime;

        private List<SignRuleOutListBean> signRuleOutList;

        public int getElasticTime() {
            return elasticTime;
        }

        public void setElasticTime(int elasticTime) {
            this.elasticTime = elasticTime;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            // The parameter is named select, not isSelect, so the field is assigned without a
            // this. prefix.
            isSelect = select;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getSignEndTime() {
            return signEndTime;
        }

        public void setSignEndTime(String signEndTime) {
            this.signEndTime = signEndTime;
        }

        public int getSignRange() {
            return signRange;
        }

        public void setSignRange(int signRange) {
            this.signRange = signRange;
        }

        public String getSignStartTime() {
            return signStartTime;
        }

        public void setSignStartTime(String signStartTime) {
            this.signStartTime = signStartTime;
        }

        public List<SignRuleOutListBean> getSignRuleOutList() {
            return signRuleOutList;
        }

        public void setSignRuleOutList(List<SignRuleOutListBean> signRuleOutList) {
            this.signRuleOutList = signRuleOutList;
        }

        /**
         * Static nested type, created as new
         * RuleListJson.ListSecOfcSignRuleOutParamBean.SignRuleOutListBean(); lat and lng stay 0.0
         * until set.
         */
        public static class SignRuleOutListBean {
            private double lat;
            private double lng;
            private String signAddress;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getSignAddress() {
                return signAddress;
            }

            public void setSignAddress(String signAddress) {
                this.signAddress = signAddress;
            }

        }
    }
}
