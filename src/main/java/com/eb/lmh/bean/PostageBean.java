package com.eb.lmh.bean;

/**
 * Reply of client/order/getPostage: the postage charged per order.
 */
public class PostageBean extends BaseBean<PostageBean.DataBean> {
    public static class DataBean {
        /**
         * Gson fills this by field name; it stays 0 when the reply omits it.
         */
        private float price;

        public float getPrice() {
            return price;
        }
    }
}
