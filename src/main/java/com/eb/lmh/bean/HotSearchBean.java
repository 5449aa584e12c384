package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/search/getHotSearch: the hot search words.
 */
public class HotSearchBean extends BaseBean<List<HotSearchBean.DataBean>> {
    /**
     * Each entry carries one search word in key.
     */
    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
