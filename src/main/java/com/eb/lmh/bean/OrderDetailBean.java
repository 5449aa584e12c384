package com.eb.lmh.bean;

/**
 * Reply of client/order/getOrderDetail (old order API); only code and msg are read.
 */
public class OrderDetailBean {
    /**
     * There are no setters, so code and msg come only from the parsed reply.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
