package com.eb.lmh.bean;

/**
 * An item of the short video list, also used for the home goods list. Its fields are read
 * directly.
 */
public class FindShortVideoBean {
    public String id;
    public String title;
    public String picUrl;
    /**
     * Prices are float, so values built from them can carry rounding error.
     */
    public float sellPrice;
    public float marketPrice;
    public float recommendedPrice;
    public String brandName;
    public String brandLogo;
}
