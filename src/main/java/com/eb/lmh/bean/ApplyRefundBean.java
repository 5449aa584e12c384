package com.eb.lmh.bean;

/**
 * Reply of client/orderServer/orderRefund/applyRefund.
 */
public class ApplyRefundBean {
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
        private String refundSn;

        public String getRefundSn() {
            return refundSn;
        }
    }
}
