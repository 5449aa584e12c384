/*
 * Balance history. Each entry has a type code, trade number, order id, amount and time, and
 * payTime stays as the server's string.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/account/getTouchBalance: balance records.
 */
public class BalanceDetailBean extends BaseBean<List<BalanceDetailBean.DataBean>> {
    public static class DataBean {
        // Record type (1/7 purchase, 4, 5, 6 ...).
        private int type;
        private String outTradeNo;
        private String orderId;
        /**
         * Amount as double, parsed straight from the reply; callers format it for display.
         */
        private double payPrice;
        private String payTime;

        public int getType() {
            return type;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
