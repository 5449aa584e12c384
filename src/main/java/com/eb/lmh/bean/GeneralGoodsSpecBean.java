/*
 * Carries four display strings for a goods card, set once in the constructor and only read
 * afterwards.
 */
package com.eb.lmh.bean;

import java.io.Serializable;

/**
 * The goods card handed to the customer service chat (bundle key "img_selected").
 */
public class GeneralGoodsSpecBean implements Serializable {
    private String name;
    private String price;
    private String desc;
    private String img;

    /**
     * Price is taken as a String, so any formatting is the caller's. Serializable holds because
     * all four fields are Strings.
     */
    public GeneralGoodsSpecBean(String name, String price, String desc, String img) {
        this.name = name;
        this.price = price;
        this.desc = desc;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
