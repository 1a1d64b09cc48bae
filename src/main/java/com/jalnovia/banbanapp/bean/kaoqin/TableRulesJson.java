/*
 * Holds the company's sign rules as a root with one DataBean that wraps a list of RulesBean, each
 * an id, a name and a select flag. The list is kept as set, so if it was never set it reads null.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * The company's sign rules (secSignRulesList/findRulesByComId).
 */
public class TableRulesJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RulesBean> rules;

        public List<RulesBean> getRules() {
            return rules;
        }

        public void setRules(List<RulesBean> rules) {
            this.rules = rules;
        }

        public static class RulesBean {
            private int ruleId;
            private String ruleName;
            /**
             * A plain boolean that defaults to false; nothing in this class keeps only one rule
             * selected at a time.
             */
            private boolean select;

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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
