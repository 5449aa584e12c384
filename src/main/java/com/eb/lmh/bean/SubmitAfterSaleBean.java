package com.eb.lmh.bean;

/**
 * Reply of client/afterSales/submitAfterSales; only code and msg are read.
 */
public class SubmitAfterSaleBean {
    /**
     * Not a BaseBean, so any data field in the reply is ignored.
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
