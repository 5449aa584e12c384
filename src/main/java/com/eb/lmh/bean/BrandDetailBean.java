/*
 * Gson model of a brand page: the brand's logo, name, goods count, details, start and end times,
 * phone, and its goods with their specifications and pictures. Replies that carry no data parse
 * with getData null, so readers of only code and msg never touch DataBean. Only addCount can be
 * changed after parsing.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/brand/getBrandDetailById (also the reply type of addCart and updateAddress, of
 * which only code and msg are read).
 */
public class BrandDetailBean extends BaseBean<BrandDetailBean.DataBean> {
    public static class DataBean {
        private String brandLogo;
        private String brandName;
        /**
         * Parsed separately from goodsList, so it is not derived from the list's size.
         */
        private int goodsCount;
        private String brandDetails;
        // "yyyy-MM-dd HH:mm:ss"
        private String startTime;
        private String endTime;
        private String phone;
        /**
         * Null when the reply omits it.
         */
        private List<GoodsListBean> goodsList;

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public String getBrandDetails() {
            return brandDetails;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPhone() {
            return phone;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * Unlike ActionBean's goods, a good here has no price fields; prices sit on each entry of
         * specifications.
         */
        public static class GoodsListBean {
            private String goodsId;
            private String brandId;
            private String goodsSn;
            private String goodsName;
            private String goodsDesc;
            private String goodsNote;
            private List<SpecificationsBean> specifications;
            private List<GoodsPicListBean> goodsPicList;

            public String getGoodsId() {
                return goodsId;
            }

            public String getBrandId() {
                return brandId;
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

            public List<SpecificationsBean> getSpecifications() {
                return specifications;
            }

            public List<GoodsPicListBean> getGoodsPicList() {
                return goodsPicList;
            }

            /**
             * One option of a good with its own sell, market and recommended prices as float. A
             * screen showing a good's price must pick a specification first.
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
                 * Set by the UI when the chosen quantity changes; the value is kept on the parsed
                 * object only and is lost when the reply is parsed again.
                 */
                public void setAddCount(int addCount) {
                    this.addCount = addCount;
                }
            }

            /**
             * Callers take the picture with isMain == 1 as the main one; an empty or null list
             * leaves none.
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
}
