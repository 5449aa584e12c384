/*
 * Hand-written envelope with code, msg and data like BaseBean, plus a token field that BaseBean
 * lacks; data is the list of saved addresses.
 */
package com.eb.lmh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of client/address/getAddressList. An address travels between screens as a Serializable
 * extra.
 */
public class AddressListBean {
    private int code;
    private String msg;
    private String token;
    /**
     * Null when the reply has no data key, which can differ from an empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so an address can be put into an Intent; every field is a String or an int, so
     * default serialization covers it.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String phone;
        /**
         * The province, city and area come as ids, not names; address is a separate string.
         */
        private String provinceId;
        private String cityId;
        private String areaId;
        private String address;
        // 1 = default address.
        private int isDefault;
        // 1 = receiving on behalf (代收).
        private int isTake;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getAddress() {
            return address;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getIsTake() {
            return isTake;
        }
    }
}
