/*
 * Maps the invite log reply as a list of records, each giving a code, the phone that used it and
 * when.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/userManager/getUserInviteDetails: who used the user's codes.
 */
public class InviteLogBean extends BaseBean<List<InviteLogBean.DataBean>> {
    /**
     * Gson fills these private fields by key name; absent keys leave them null.
     */
    public static class DataBean {
        private String code;
        private String usedPhone;
        // "yyyy-MM-dd HH:mm:ss"
        private String usedTime;

        public String getCode() {
            return code;
        }

        public String getUsedPhone() {
            return usedPhone;
        }

        public String getUsedTime() {
            return usedTime;
        }
    }
}
