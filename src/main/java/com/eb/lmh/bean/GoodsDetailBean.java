/*
 * Maps the goods detail reply. The data part holds goods and brand info, a list of specifications
 * to buy and a list of pictures. Gson fills the private fields by reflection, so field names must
 * match the reply's keys; a key missing from the reply leaves its field null, 0 or false. Only
 * addCount in a specification has a setter, as it is the one value changed on the client.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/goods/getGoodsDetail.
 */
public class GoodsDetailBean extends BaseBean<GoodsDetailBean.DataBean> {
    public static class DataBean {
        private String goodsId;
        private String goodsSn;
        private String goodsName;
        private String goodsDesc;
        private String goodsNote;
        private String brandId;
        private String brandName;
        private String brandLogo;
        private String phone;
        // "yyyy-MM-dd HH:mm:ss"
        private String startTime;
        private String endTime;
        /**
         * Either list stays null when the reply omits it, so check before iterating.
         */
        private List<SpecificationsBean> specifications;
        private List<GoodsPicListBean> goodsPicList;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getGoodsNote() {
            return goodsNote;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getPhone() {
            return phone;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<SpecificationsBean> getSpecifications() {
            return specifications;
        }

        public List<GoodsPicListBean> getGoodsPicList() {
            return goodsPicList;
        }

        /**
         * One buyable variant of the goods with its own prices and stock. addCount is kept per
         * variant, so each variant holds its own quantity.
         */
        public static class SpecificationsBean {
            private String specificationId;
            private String specificationName;
            private float sellPrice;
            private float marketPrice;
            private float recommendedPrice;
            // Stock.
            private int repertory;
            // Local only: the quantity to add to the cart (Gson keeps the initialiser).
            private int addCount = 1;

            public String getSpecificationId() {
                return specificationId;
            }

            public String getSpecificationName() {
                return specificationName;
            }

            public float getSellPrice() {
                return sellPrice;
            }

            public float getMarketPrice() {
                return marketPrice;
            }

            public float getRecommendedPrice() {
                return recommendedPrice;
            }

            public int getRepertory() {
                return repertory;
            }

            public int getAddCount() {
                return addCount;
            }

            /**
             * Takes any int as given; keeping it between 1 and repertory is left to the caller.
             */
            public void setAddCount(int addCount) {
                this.addCount = addCount;
            }
        }

        /**
         * One picture of the goods. The list may hold several, and isMain tells the main one
         * apart.
         */
        public static class GoodsPicListBean {
            private String url;
            // 1 = main picture.
            private int isMain;

            public String getUrl() {
                return url;
            }

            public int getIsMain() {
                return isMain;
            }
        }
    }
}
