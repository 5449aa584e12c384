/*
 * Maps the login or register reply, whose data part carries the user id and the token issued for
 * that user.
 */
package com.eb.lmh.bean;

/**
 * Reply of client/login and client/register.
 */
public class LoginBean extends BaseBean<LoginBean.DataBean> {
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
