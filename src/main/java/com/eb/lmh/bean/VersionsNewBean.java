package com.eb.lmh.bean;

/**
 * Reply of admin/versions/getVersionsNew: the newest app version.
 */
public class VersionsNewBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // e.g. "V1.3.0"
        private String name;
        private String url;
        private String content;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
