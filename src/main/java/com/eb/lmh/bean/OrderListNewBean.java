/*
 * Maps a page of orders, each holding id, number, state, brand, amounts, logistics info, address
 * and items, filled by Gson by key name. The check flag is client state, set through setCheck. The
 * address and item classes here are separate from the detail bean's classes of the same names, and
 * the item here holds fewer fields.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/orderNew/pageOrderDtoList: one page of orders, one order per brand.
 */
public class OrderListNewBean extends BaseBean<List<OrderListNewBean.DataBean>> {
    public static class DataBean {
        private int orderId;
        private String orderNumber;
        // Order state code (e.g. 110 unpaid).
        private int status;
        private String brandLogo;
        private String brandName;
        private int productNums;
        /**
         * The four amounts are doubles taken as sent, with nothing derived here.
         */
        private double total;
        private double freightAmount;
        private double actualTotal;
        private double balancePay;
        /**
         * The three logistics strings stay null when the reply omits them.
         */
        private String logisticsCode;
        private String logisticsName;
        private String dvyFlowId;
        private OrderAddressBean orderAddress;
        private List<OrderItemListBean> orderItemList;
        // Local only: checked for paying several orders at once.
        private boolean check;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getStatus() {
            return status;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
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

        public String getLogisticsCode() {
            return logisticsCode;
        }

        public String getLogisticsName() {
            return logisticsName;
        }

        public String getDvyFlowId() {
            return dvyFlowId;
        }

        public OrderAddressBean getOrderAddress() {
            return orderAddress;
        }

        public List<OrderItemListBean> getOrderItemList() {
            return orderItemList;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Sets the flag on this order only; nothing here limits which states may be checked.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Same six strings as the detail bean's address, but a distinct class, so the two cannot
         * be assigned to each other.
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
         * Carries only picture, names and price, with no count or item id, so it cannot stand in
         * for the detail bean's item.
         */
        public static class OrderItemListBean {
            private String pic;
            private String prodName;
            private String skuName;
            private double price;

            public String getPic() {
                return pic;
            }

            public String getProdName() {
                return prodName;
            }

            public String getSkuName() {
                return skuName;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
