/*
 * Maps the personal center reply, whose data part carries profile strings, level names, money
 * amounts and order counts. Gson fills the fields by key name, so an absent count reads 0 and an
 * absent string reads null.
 */
package com.eb.lmh.bean;

/**
 * Reply of client/userManager/getPersonalCenter.
 */
public class PersonalCenterBean extends BaseBean<PersonalCenterBean.DataBean> {
    public static class DataBean {
        private String portrait;
        private String userName;
        private String levelName;
        private String uplevelName;
        // Sales still needed for the next level.
        private String requiredMoney;
        /**
         * balance is a double, while requiredMoney, rebateMoney, dayConsume and monthConsume are
         * Strings, so those four need parsing before any arithmetic.
         */
        private double balance;
        private String rebateMoney;
        private String dayConsume;
        private String monthConsume;
        /**
         * Four order counts by stage, as ints, each 0 when absent.
         */
        private int waitPayment;
        private int waitDeliver;
        private int waitTake;
        private int afterSales;
        /**
         * Unread count, which reads 0 both when there are none and when the key is missing.
         */
        private int unreadAmount;

        public String getPortrait() {
            return portrait;
        }

        public String getUserName() {
            return userName;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getUplevelName() {
            return uplevelName;
        }

        public String getRequiredMoney() {
            return requiredMoney;
        }

        public double getBalance() {
            return balance;
        }

        public String getRebateMoney() {
            return rebateMoney;
        }

        public String getDayConsume() {
            return dayConsume;
        }

        public String getMonthConsume() {
            return monthConsume;
        }

        public int getWaitPayment() {
            return waitPayment;
        }

        public int getWaitDeliver() {
            return waitDeliver;
        }

        public int getWaitTake() {
            return waitTake;
        }

        public int getAfterSales() {
            return afterSales;
        }

        public int getUnreadAmount() {
            return unreadAmount;
        }
    }
}
