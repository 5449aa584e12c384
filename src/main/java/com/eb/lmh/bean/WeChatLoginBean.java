package com.eb.lmh.bean;

/**
 * Reply of client/weChatLogin and client/WeChatBind; userId and token are null for a WeChat
 * account that has no phone bound yet.
 */
public class WeChatLoginBean {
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
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
