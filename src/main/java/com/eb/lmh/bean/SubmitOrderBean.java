package com.eb.lmh.bean;

/**
 * Reply of the order submit and Alipay calls: data is the order number (or the Alipay order
 * string).
 */
public class SubmitOrderBean {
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
