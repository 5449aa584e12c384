/*
 * Models a search reply as a list of goods. Each item carries ids, names and texts, brand data,
 * three float prices, and two nested lists: its specifications with stock, and its pictures. A
 * specification also holds a local quantity that the screen changes through setAddCount, the only
 * setter in the file, so one parsed item can carry the user's chosen count for each specification.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/search/toSearch: matching goods.
 */
public class SearchResultBean extends BaseBean<List<SearchResultBean.DataBean>> {
    public static class DataBean {
        private String goodsId;
        private String goodsSn;
        private String goodsName;
        private String goodsDesc;
        private String goodsNote;
        private String brandId;
        private String brandLogo;
        private String brandName;
        private float sellPrice;
        private float marketPrice;
        private float recommendedPrice;
        /**
         * Either list stays null when the JSON leaves its key out, because Gson only assigns
         * fields whose keys appear, so check before iterating.
         */
        private List<GoodsSpecificationsBean> goodsSpecifications;
        private List<GoodsPicsBean> goodsPics;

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

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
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

        public List<GoodsSpecificationsBean> getGoodsSpecifications() {
            return goodsSpecifications;
        }

        public List<GoodsPicsBean> getGoodsPics() {
            return goodsPics;
        }

        /**
         * One purchasable variant of the goods; specificationId identifies it and repertory is its
         * stock.
         */
        public static class GoodsSpecificationsBean {
            private String specificationId;
            private String specificationName;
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

            public int getRepertory() {
                return repertory;
            }

            public int getAddCount() {
                return addCount;
            }

            /**
             * Accepts any int; nothing here checks the value against repertory or against zero.
             */
            public void setAddCount(int addCount) {
                this.addCount = addCount;
            }
        }

        /**
         * A picture of the goods; to pick the main one, a caller scans for isMain equal to 1,
         * since nothing here orders or filters the list.
         */
        public static class GoodsPicsBean {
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
