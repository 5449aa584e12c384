package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of admin/clause/getClause: the clause texts (HTML) of one type.
 */
public class AboutBean {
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
        private String content;

        public String getContent() {
            return content;
        }
    }
}
