package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of admin/clause/getClause: the clause texts (HTML) of one type.
 */
public class AboutBean extends BaseBean<List<AboutBean.DataBean>> {
    public static class DataBean {
        /**
         * HTML markup, not plain text.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
