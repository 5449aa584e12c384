/*
 * Holds one cart line together with its brand name and logo in a single flat object, so a row can
 * show brand and goods together. It has no setters and no constructor arguments, so its fields are
 * only filled by reflection, such as by Gson.
 */
package com.eb.lmh.bean;

/**
 * One cart line flattened with its brand (used by ShopCarAdapter).
 */
public class ShopCartMeltBean {
    private String brandUrl;
    private String brandName;
    private String goodsUrl;
    private String goodsName;
    private String goodsSpecifications;
    private int num;
    private float price;

    public String getBrandUrl() {
        return brandUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public int getNum() {
        return num;
    }

    public float getPrice() {
        return price;
    }
}
