/*
 * Holds the logistics reply: a message string and a list of tracking steps. Each step is a time
 * string and a description text. All values are parsed from JSON and only have getters.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of gt100/getLogisticsInfo: the tracking steps of a parcel.
 */
public class PostageInfoBean extends BaseBean<PostageInfoBean.DataBeanX> {
    public static class DataBeanX {
        private String message;
        private List<DataBean> data;

        public String getMessage() {
            return message;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One tracking step; it shares the name DataBean with classes in other beans, so imports
         * must pick the right nested class.
         */
        public static class DataBean {
            // "yyyy-MM-dd HH:mm:ss"
            private String ftime;
            private String context;

            public String getFtime() {
                return ftime;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
