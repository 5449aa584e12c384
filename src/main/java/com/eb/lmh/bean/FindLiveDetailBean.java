package com.eb.lmh.bean;

import com.google.gson.Gson;

/**
 * The data of the live video detail reply.
 */
public class FindLiveDetailBean {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
