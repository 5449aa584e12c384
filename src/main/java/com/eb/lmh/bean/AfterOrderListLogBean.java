package com.eb.lmh.bean;

/**
 * Reply of client/afterSales/getAfterOrderList; only code and msg are read.
 */
public class AfterOrderListLogBean {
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
