package com.eb.lmh.bean;

import com.google.gson.Gson;

/**
 * The data of the short video detail reply; toString gives JSON (it is logged with Logger.json).
 */
public class FindShortVideoDetailBean {
    public String id;
    public String goodsId;
    public String goodsName;
    public String title;
    public String videoUrl;
    public String picUrl;
    public float sellPrice;
    public String brandName;

    /**
     * Gson leaves out null fields by default, so an absent videoUrl does not appear in the logged
     * JSON.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
