/*
 * One after-sale request in the newer refund API. It has the same row fields as an
 * AfterBranchOrderBean entry, plus refundId, buyerReason, deyName and deyNu.
 */
package com.eb.lmh.bean;

/**
 * Reply of client/orderServer/orderRefund/getDetailByRefundSn: one after-sale request.
 */
public class AfterSalesDetailsNewBean extends BaseBean<AfterSalesDetailsNewBean.DataBean> {
    public static class DataBean {
        /**
         * refundId is numeric and refundSn is a string; the detail request is made by refundSn.
         */
        private int refundId;
        private String refundSn;
        private String orderNumber;
        private String returnMoneySts;
        private String goodsName;
        private String goodsPic;
        private int goodsNum;
        private double refundAmount;
        private String buyerReason;
        private String deyName;
        /**
         * deyName and deyNu are named as the reply's keys; Gson fills fields by name, so they must
         * not be renamed. Either may be null when the reply leaves them out.
         */
        private String deyNu;

        public int getRefundId() {
            return refundId;
        }

        public String getRefundSn() {
            return refundSn;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getReturnMoneySts() {
            return returnMoneySts;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public String getBuyerReason() {
            return buyerReason;
        }

        public String getDeyName() {
            return deyName;
        }

        public String getDeyNu() {
            return deyNu;
        }
    }
}
