/*
 * List of after-sale requests for display. Each entry is keyed by refundSn and tied to its order
 * by orderNumber, and it carries the goods and brand pictures and names for a row.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/orderServer/orderRefund/queryRefundList: after-sale requests.
 */
public class AfterBranchOrderBean extends BaseBean<List<AfterBranchOrderBean.DataBean>> {
    public static class DataBean {
        private String refundSn;
        private String orderNumber;
        /**
         * Status comes as a string, so callers compare text, not numbers.
         */
        private String returnMoneySts;
        /**
         * goodsNum is the count of units in the request, and refundAmount is the money for them.
         */
        private int goodsNum;
        private double refundAmount;
        private String goodsPic;
        private String goodsName;
        private String brandPic;
        private String brandName;

        public String getRefundSn() {
            return refundSn;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getReturnMoneySts() {
            return returnMoneySts;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getBrandPic() {
            return brandPic;
        }

        public String getBrandName() {
            return brandName;
        }
    }
}
