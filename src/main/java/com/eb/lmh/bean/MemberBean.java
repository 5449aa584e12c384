/*
 * Maps the member level reply. The data part gives the level name and number, three rebates and a
 * sell money amount, each paired with an Up counterpart of the same type.
 */
package com.eb.lmh.bean;

/**
 * Reply of client/roleLevel/getRoleLevelDetails: the member level and its rebates (percent).
 */
public class MemberBean extends BaseBean<MemberBean.DataBean> {
    public static class DataBean {
        private String levelName;
        private int level;
        /**
         * A value of 5.0 here means 5 percent, not a 0.05 factor.
         */
        private float itselfRebate;
        private float levelaRebate;
        private float levelbRebate;
        private float itselfRebateUp;
        private float levelaRebateUp;
        private float levelbRebateUp;
        /**
         * Money is held as double while the rebates are float, so mixing them in one expression
         * widens the float to double.
         */
        private double sellMoney;
        private double sellMoneyUp;

        public String getLevelName() {
            return levelName;
        }

        public int getLevel() {
            return level;
        }

        public float getItselfRebate() {
            return itselfRebate;
        }

        public float getLevelaRebate() {
            return levelaRebate;
        }

        public float getLevelbRebate() {
            return levelbRebate;
        }

        public float getItselfRebateUp() {
            return itselfRebateUp;
        }

        public float getLevelaRebateUp() {
            return levelaRebateUp;
        }

        public float getLevelbRebateUp() {
            return levelbRebateUp;
        }

        public double getSellMoney() {
            return sellMoney;
        }

        public double getSellMoneyUp() {
            return sellMoneyUp;
        }
    }
}
