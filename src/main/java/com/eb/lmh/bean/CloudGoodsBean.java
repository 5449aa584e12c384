/*
 * Cloud warehouse reply with its own code, msg and data, not BaseBean. Most fields are public and
 * read directly, while brandId, openid, preorderId, goodId, specificationId and openId are private
 * and read through getters. Goods and ChildGoods are Serializable, so a goods entry with its child
 * goods can be passed whole between screens.
 */
package com.eb.lmh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the cloud warehouse goods list. Its fields are read directly by the adapters.
 */
public class CloudGoodsBean {
    public int code;
    public String msg;
    /**
     * One Goods per brand group or order; null when the reply has no data key.
     */
    public List<Goods> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Goods implements Serializable {
        /**
         * The items inside this group; null if the reply omits them.
         */
        public List<ChildGoods> goodsList;
        private String brandId;
        public String brandName;
        public String brandLogo;
        public String brandPic;
        public String province;
        public String city;
        public String area;
        public String address;
        public String peopleName;
        public String phone;
        // Starts at 1.
        public int state;
        public String nickName;
        public String createTime;
        public String preorderNumber;
        public String orderNumber;
        public String orderTime;
        public String logisticsInfo;
        /**
         * Total for the group as the server sent it; it is not recomputed from the child goods
         * here.
         */
        public float sellpriceTotal;
        /**
         * openid here and openId in ChildGoods differ in case to match their reply keys, so
         * neither can be renamed without breaking Gson mapping.
         */
        private String openid;
        private String preorderId;

        public List<ChildGoods> getGoodsList() {
            return goodsList;
        }

        public String getBrandId() {
            return brandId;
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

        public String getAddress() {
            return address;
        }

        public String getPeopleName() {
            return peopleName;
        }

        public String getPhone() {
            return phone;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPreorderId() {
            return preorderId;
        }
    }

    public static class ChildGoods implements Serializable {
        public String specificationName;
        public String goodsName;
        public float sellPrice;
        public float marketPrice;
        public float recommendedPrice;
        /**
         * Quantity of this item; the prices are per unit.
         */
        public int num;
        public String pic;
        /**
         * goodId is spelled as the reply key.
         */
        private String goodId;
        private String specificationId;
        private String openId;

        public int getNum() {
            return num;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getSpecificationId() {
            return specificationId;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
