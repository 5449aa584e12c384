package com.eb.lmh.bean;

/**
 * Reply of client/order/getOrderCount: how many orders the chosen cart ids split into.
 */
public class OrderCountBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
