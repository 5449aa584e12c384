package com.eb.lmh.bean;

/**
 * Reply of admin/setting/uploadOSSImage.
 */
public class UploadImgBean {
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
        private String src;
        private String httpsUrl;

        public String getSrc() {
            return src;
        }

        public String getHttpsUrl() {
            return httpsUrl;
        }
    }
}
