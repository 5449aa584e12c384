package com.eb.lmh.bean;

/**
 * Reply of client/account/getMyAccount.
 */
public class MyAccountBean {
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
        private float balance;
        private float bonus;
        private float freezeRebate;

        public float getBalance() {
            return balance;
        }

        public float getBonus() {
            return bonus;
        }

        public float getFreezeRebate() {
            return freezeRebate;
        }
    }
}
