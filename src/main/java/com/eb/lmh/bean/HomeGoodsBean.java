package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of the home goods list of a category; its items have the short video item's shape.
 */
public class HomeGoodsBean {
    private int code;
    private String msg;
    private List<FindShortVideoBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FindShortVideoBean> getData() {
        return data;
    }
}
