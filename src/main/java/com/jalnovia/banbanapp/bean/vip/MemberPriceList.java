package com.jalnovia.banbanapp.bean.vip;

import java.util.List;

/**
 * Data of members/QueryMemberPrice (DalvevexApi2.queryMemberPrice): what a membership of the level
 * costs for each number of months.
 */
public class MemberPriceList {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** One price: num months at fee a month; the shortest comes first, and is chosen at the start. */
    public static class ResultBean implements Comparable<ResultBean> {
        private long productId;
        private int num;
        private String fee;
        private boolean select;

        public long getProductId() {
            return productId;
        }

        public int getNum() {
            return num;
        }

        public String getFee() {
            return fee;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int compareTo(ResultBean other) {
            return Integer.compare(num, other.num);
        }
    }
}
