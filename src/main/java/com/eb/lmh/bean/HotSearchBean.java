package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/search/getHotSearch: the hot search words.
 */
public class HotSearchBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
