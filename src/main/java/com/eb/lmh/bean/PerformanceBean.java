/*
 * Maps the performance reply as a list of period rows, each with a period label, its order count
 * and its sales price.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/record/getPerformance: sales per period, each row also carrying the totals.
 */
public class PerformanceBean extends BaseBean<List<PerformanceBean.DataBean>> {
    public static class DataBean {
        private String finalTime;
        private int orderNum;
        private float price;
        /**
         * orderNumCount and priceCount hold the totals. priceCount is a String while price is a
         * float, so it needs parsing before any arithmetic.
         */
        private int orderNumCount;
        private String priceCount;

        public String getFinalTime() {
            return finalTime;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public float getPrice() {
            return price;
        }

        public int getOrderNumCount() {
            return orderNumCount;
        }

        public String getPriceCount() {
            return priceCount;
        }
    }
}
