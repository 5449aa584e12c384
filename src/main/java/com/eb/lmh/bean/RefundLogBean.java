/*
 * Models the refund log reply as a list of steps, each holding a node name, its message and a
 * creation time string, all exposed through getters only.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/orderServer/orderRefund/queryRefundLog: the steps of one refund, newest first.
 */
public class RefundLogBean extends BaseBean<List<RefundLogBean.DataBean>> {
    public static class DataBean {
        private String nodeName;
        private String nodeMessage;
        private String createTime;

        public String getNodeName() {
            return nodeName;
        }

        public String getNodeMessage() {
            return nodeMessage;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
