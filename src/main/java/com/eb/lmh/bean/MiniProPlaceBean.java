/*
 * Builds the order body from an address, the buyer ids and a goods list, all through constructors.
 * No getters exist, since Gson reads the private fields directly when writing JSON.
 */
package com.eb.lmh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of client/cloudPhoto/order/submit (a cloud warehouse order), sent as JSON by Gson.
 */
public class MiniProPlaceBean implements Serializable {
    private AddressBean address;
    /**
     * Gson writes field names as the JSON keys, so this goes out as openid while each goods item
     * sends openId; renaming either field changes the key sent.
     */
    private String openid;
    private String preorderId;
    private String userId;
    private List<GoodsListBean> goodsList;

    public MiniProPlaceBean(AddressBean address, String openid, String preorderId, String userId,
                            List<GoodsListBean> goodsList) {
        this.address = address;
        this.openid = openid;
        this.preorderId = preorderId;
        this.userId = userId;
        this.goodsList = goodsList;
    }

    /**
     * Sent nested under the address key of the body.
     */
    public static class AddressBean implements Serializable {
        private String address;
        private String area;
        private String city;
        private String peopleName;
        private String phone;
        private String province;

        public AddressBean(String address, String area, String city, String peopleName, String phone,
                           String province) {
            this.address = address;
            this.area = area;
            this.city = city;
            this.peopleName = peopleName;
            this.phone = phone;
            this.province = province;
        }
    }

    public static class GoodsListBean implements Serializable {
        private String brandId;
        /**
         * Sent as goodId, exactly as the field is spelled.
         */
        private String goodId;
        private String specificationId;
        /**
         * Quantity of this specification, given as an int with no range check here.
         */
        private int num;
        private String openId;

        public GoodsListBean(String brandId, String goodId, String specificationId, int num, String openId) {
            this.brandId = brandId;
            this.goodId = goodId;
            this.specificationId = specificationId;
            this.num = num;
            this.openId = openId;
        }
    }
}
