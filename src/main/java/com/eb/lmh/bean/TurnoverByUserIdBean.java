package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/statistics/getTurnoverByUserId: a member's turnover per day.
 */
public class TurnoverByUserIdBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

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
