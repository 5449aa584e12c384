package com.eb.lmh.bean;

/**
 * Reply of client/weChatLogin and client/WeChatBind; userId and token are null for a WeChat
 * account that has no phone bound yet.
 */
public class WeChatLoginBean extends BaseBean<WeChatLoginBean.DataBean> {
    public static class DataBean {
        /**
         * A null userId or token marks a WeChat account with no phone bound, not a logged-in one.
         */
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
