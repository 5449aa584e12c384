/*
 * Old-API after-sale record. It holds the order number, user name, the times of creation,
 * approval, delivery and finish, and a schedule step that picks how far the progress display has
 * moved.
 */
package com.eb.lmh.bean;

import java.io.Serializable;

/**
 * Reply of client/afterSales/getAfterSalesDetails (old after-sale API). Its data travels to
 * AfterSaleApplyProgressActivity as a Serializable extra.
 */
public class AfterSalesDetailsBean extends BaseBean<AfterSalesDetailsBean.DataBean> {
    public static class DataBean implements Serializable {
        private String orderSn;
        private String userName;
        /**
         * creatTime is spelled as the reply's key; Gson maps by field name, so correcting it would
         * leave the value null.
         */
        private String creatTime;
        private String agreeTime;
        private String deliveryTime;
        /**
         * Times stay as the server's strings; a step not yet reached may be null or empty.
         */
        private String finishTime;
        // Progress step; 3 skips the approval step.
        private int schedule;

        public String getOrderSn() {
            return orderSn;
        }

        public String getUserName() {
            return userName;
        }

        public String getCreatTime() {
            return creatTime;
        }

        public String getAgreeTime() {
            return agreeTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getSchedule() {
            return schedule;
        }
    }
}
