/*
 * Models the newest-version reply as a name, a download url and a content text. The name is a
 * string, so comparing versions needs parsing elsewhere.
 */
package com.eb.lmh.bean;

/**
 * Reply of admin/versions/getVersionsNew: the newest app version.
 */
public class VersionsNewBean extends BaseBean<VersionsNewBean.DataBean> {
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
