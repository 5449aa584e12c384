/*
 * Models the per-day turnover reply as a list of entries, each a day string and the total price
 * for that day.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/statistics/getTurnoverByUserId: a member's turnover per day.
 */
public class TurnoverByUserIdBean extends BaseBean<List<TurnoverByUserIdBean.DataBean>> {
    public static class DataBean {
        private String day;
        private float totalPrice;

        public String getDay() {
            return day;
        }

        public float getTotalPrice() {
            return totalPrice;
        }
    }
}
