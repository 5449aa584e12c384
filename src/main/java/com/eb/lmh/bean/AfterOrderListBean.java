package com.eb.lmh.bean;

/**
 * Reply of client/order/getAfterOrderList; only code and msg are read.
 */
public class AfterOrderListBean {
    /**
     * No data field, so Gson drops any data in the reply.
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
