package com.eb.lmh.bean;

/**
 * Reply of client/login and client/register.
 */
public class LoginBean {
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
