/*
 * Maps the more brands reply. The data part holds brands, each with id, logo, name, start and end
 * time and a short goods list. Gson fills fields by key name, so a missing list stays null.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/home/getMoreBrand: brands with a few of their goods.
 */
public class MoreBrandBean extends BaseBean<MoreBrandBean.DataBean> {
    public static class DataBean {
        private List<BrandsBean> brands;

        public List<BrandsBean> getBrands() {
            return brands;
        }

        public static class BrandsBean {
            private String brandId;
            private String brandLogo;
            private String brandName;
            // "yyyy-MM-dd HH:mm:ss"
            private String startTime;
            private String endTime;
            private List<GoodsBean> goods;

            public String getBrandId() {
                return brandId;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            /**
             * Each goods entry here carries only a picture url and a stock count, with no id or
             * price.
             */
            public static class GoodsBean {
                private String url;
                /**
                 * A stock of 0 can't be told apart from a missing key, as both leave 0.
                 */
                private int repertory;

                public String getUrl() {
                    return url;
                }

                public int getRepertory() {
                    return repertory;
                }
            }
        }
    }
}
