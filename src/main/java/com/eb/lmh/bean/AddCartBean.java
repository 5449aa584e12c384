/*
 * Request body for adding one specification of a good to the cart. The constructor sets every
 * field once, and Gson writes them under these names, so renaming a field changes the JSON sent.
 */
package com.eb.lmh.bean;

/**
 * Body of client/cartNew/addCart, sent as JSON by Gson, so the field names are the server's.
 */
public class AddCartBean {
    private String id;
    private String brandId;
    private String brandName;
    private String brandUrl;
    private boolean check;
    private String goodsId;
    private String goodsName;
    private String goodsSpecifications;
    private String goodsSpecificationsId;
    private String goodsUrl;
    /**
     * Quantity being added, typically a specification's addCount.
     */
    private int num;
    /**
     * Double, while the goods beans parse prices as float, so callers widen the price when
     * building this.
     */
    private double price;
    private String userId;
    private String createTime;

    /**
     * Arguments follow field order; check is the cart row's selected flag.
     */
    public AddCartBean(String id, String brandId, String brandName, String brandUrl, boolean check, String goodsId,
                       String goodsName, String goodsSpecifications, String goodsSpecificationsId, String goodsUrl,
                       int num, double price, String userId, String createTime) {
        this.id = id;
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandUrl = brandUrl;
        this.check = check;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsSpecifications = goodsSpecifications;
        this.goodsSpecificationsId = goodsSpecificationsId;
        this.goodsUrl = goodsUrl;
        this.num = num;
        this.price = price;
        this.userId = userId;
        this.createTime = createTime;
    }

    public double getPrice() {
        return price;
    }
}
