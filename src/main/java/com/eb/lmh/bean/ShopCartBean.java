/*
 * Models the cart reply as brand groups, each holding its lines; a line stands for one goods
 * specification and groups several cart ids. Besides the parsed fields, a group keeps a local
 * unfold flag and a line keeps a selection map keyed by cart id. That map is built lazily from
 * cartIds by getSelectedCartIds, and setSelectedSkuState overwrites every entry at once. Because
 * the map is created only on the first read, ids added to cartIds later are not in it.
 */
package com.eb.lmh.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Reply of client/cartNew/getCarts: the cart grouped by brand. A brand group and its lines travel
 * to TakeOrderActivity as a Serializable extra.
 */
public class ShopCartBean extends BaseBean<List<ShopCartBean.DataBean>> {
    public static class DataBean implements Serializable {
        private String brandId;
        private String brandName;
        private String brandUrl;
        private List<CartListBean> cartList;
        // Local only: whether the brand's lines are shown unfolded on the order screen.
        private boolean expend;

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandUrl() {
            return brandUrl;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public boolean isExpend() {
            return expend;
        }

        public void setExpend(boolean expend) {
            this.expend = expend;
        }

        public static class CartListBean implements Serializable {
            private String goodsId;
            private String goodsSpecificationsId;
            private String goodsName;
            private String goodsSpecifications;
            private String goodsUrl;
            private String brandId;
            private String brandName;
            private String brandUrl;
            private float price;
            private int num;
            // One cart record per unit; the line groups them.
            private List<String> cartIds;
            // Local only: selection state per cart id, filled on first use with every id unselected.
            private HashMap<String, Boolean> selectedCartIds;

            /**
             * Builds the map only while the field is still null: cartIds [a, b] gives {a=false,
             * b=false}. The same map is returned on each call, so callers change selection in
             * place.
             */
            public HashMap<String, Boolean> getSelectedCartIds() {
                if (selectedCartIds == null) {
                    selectedCartIds = new HashMap<>();
                    // cartIds may be absent from the JSON; a null list then yields an empty map
                    // instead of a NullPointerException.
                    if (cartIds != null) {
                        for (String cartId : cartIds) {
                            selectedCartIds.put(cartId, false);
                        }
                    }
                }
                return selectedCartIds;
            }

            /**
             * Selects or unselects every cart id of this line.
             */
            public void setSelectedSkuState(boolean state) {
                // Goes through the getter so the map exists before the loop. Writing values for
                // keys already present is not a structural change to a HashMap, so this loop over
                // keySet throws no ConcurrentModificationException.
                HashMap<String, Boolean> map = getSelectedCartIds();
                for (String cartId : map.keySet()) {
                    map.put(cartId, state);
                }
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsSpecificationsId() {
                return goodsSpecificationsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsSpecifications() {
                return goodsSpecifications;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBrandUrl() {
                return brandUrl;
            }

            public float getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

            /**
             * Changing num does not touch cartIds or the selection map; nothing here keeps num in
             * step with the number of cart ids.
             */
            public void setNum(int num) {
                this.num = num;
            }

            public List<String> getCartIds() {
                return cartIds;
            }
        }
    }
}
