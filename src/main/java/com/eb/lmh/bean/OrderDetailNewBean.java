/*
 * Maps one order with its address, brand, items, state, times and amounts. Gson fills the private
 * fields by key name and the getters only read them; isApplyRefund is the exception, a public
 * field read directly. Only the item class is Serializable, so an item can be passed on alone
 * while the order and its address cannot.
 */
package com.eb.lmh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of client/orderNew/withRefund/{orderId}: one order with its items. An item travels to
 * ReturnGoodsActivity as a Serializable extra.
 */
public class OrderDetailNewBean extends BaseBean<OrderDetailNewBean.DataBean> {
    public static class DataBean {
        /**
         * Null when the reply has no orderAddress key.
         */
        private OrderAddressBean orderAddress;
        private String brandLogo;
        private String brandName;
        /**
         * May be null or empty. productNums comes from the reply and is not recounted from this
         * list.
         */
        private List<OrderItemListBean> orderItemList;
        private int status;
        private String orderNumber;
        /**
         * The four times stay as the strings given, unparsed; parse them before comparing.
         */
        private String createTime;
        private String payTime;
        private String dvyTime;
        private String takeTime;
        private int productNums;
        /**
         * Each amount is taken as sent; no amount is derived from the others in this class.
         */
        private double total;
        private double freightAmount;
        private double actualTotal;
        private double balancePay;
        private double onlinePay;
        // Whether an after-sale may still be applied for; read directly as a field.
        public boolean isApplyRefund;

        public OrderAddressBean getOrderAddress() {
            return orderAddress;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public List<OrderItemListBean> getOrderItemList() {
            return orderItemList;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getDvyTime() {
            return dvyTime;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public int getProductNums() {
            return productNums;
        }

        public double getTotal() {
            return total;
        }

        public double getFreightAmount() {
            return freightAmount;
        }

        public double getActualTotal() {
            return actualTotal;
        }

        public double getBalancePay() {
            return balancePay;
        }

        public double getOnlinePay() {
            return onlinePay;
        }

        /**
         * Delivery address split into receiver, mobile and four address parts. It is not
         * Serializable, unlike the item class.
         */
        public static class OrderAddressBean {
            private String receiver;
            private String mobile;
            private String province;
            private String city;
            private String area;
            private String addr;

            public String getReceiver() {
                return receiver;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddr() {
                return addr;
            }
        }

        /**
         * Serializable, so an item goes into an Intent extra whole. All its fields are ints,
         * doubles or Strings, so serialising needs nothing more.
         */
        public static class OrderItemListBean implements Serializable {
            /**
             * orderItemId is an int, unlike the string ids elsewhere in these beans.
             */
            private int orderItemId;
            private String orderNumber;
            private String pic;
            private String prodName;
            private String skuName;
            private int prodCount;
            private double price;
            // Refund state of the item, null when none was applied for.
            private String returnMoneySts;

            public int getOrderItemId() {
                return orderItemId;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getPic() {
                return pic;
            }

            public String getProdName() {
                return prodName;
            }

            public String getSkuName() {
                return skuName;
            }

            public int getProdCount() {
                return prodCount;
            }

            public double getPrice() {
                return price;
            }

            public String getReturnMoneySts() {
                return returnMoneySts;
            }
        }
    }
}
