package com.eb.lmh.bean;

/**
 * Reply of client/orderServer/orderRefund/applyRefund.
 */
public class ApplyRefundBean extends BaseBean<ApplyRefundBean.DataBean> {
    /**
     * data carries the refundSn of the new request, the key for its detail lookup.
     */
    public static class DataBean {
        private String refundSn;

        public String getRefundSn() {
            return refundSn;
        }
    }
}
