package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/setting/getRegisterCodes: the user's invitation (registration) codes.
 */
public class RegisterCodeBean extends BaseBean<List<RegisterCodeBean.DataBean>> {
    public static class DataBean {
        // The registration code itself.
        private String code;
        // 1 = used up.
        private int state;

        public String getCode() {
            return code;
        }

        public int getState() {
            // The raw value; only 1 is given a meaning here.
            return state;
        }
    }
}
