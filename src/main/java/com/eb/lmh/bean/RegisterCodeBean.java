package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/setting/getRegisterCodes: the user's invitation (registration) codes.
 */
public class RegisterCodeBean {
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
        // The registration code itself.
        private String code;
        // 1 = used up.
        private int state;

        public String getCode() {
            return code;
        }

        public int getState() {
            return state;
        }
    }
}
