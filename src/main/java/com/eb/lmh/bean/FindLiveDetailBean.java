/*
 * Holds the live video detail data. Its goods list reuses the short video item shape, and toString
 * turns the whole bean, goods included, into JSON.
 */
package com.eb.lmh.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The data of the live video detail reply.
 */
public class FindLiveDetailBean {
    public String id;
    public String title;
    public String picUrl;
    public String anchorName;
    public String videoUrl;
    public String startTime;
    public int status;
    public List<FindShortVideoBean> goodsList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
