package com.eb.lmh.bean;

/**
 * Reply of client/order/getPostage: the postage charged per order.
 */
public class PostageBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float price;

        public float getPrice() {
            return price;
        }
    }
}
