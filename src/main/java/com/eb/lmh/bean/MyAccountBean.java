/*
 * Maps the account reply, whose data part gives three amounts as floats: balance, bonus and
 * freezeRebate, each 0 when its key is absent.
 */
package com.eb.lmh.bean;

/**
 * Reply of client/account/getMyAccount.
 */
public class MyAccountBean extends BaseBean<MyAccountBean.DataBean> {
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
