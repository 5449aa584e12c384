/*
 * Maps the side menu brand reply as a list of brands, each with its id, logo, name and a start and
 * end time as strings.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/home/getLeftTotalBrand: brands of the side menu.
 */
public class LeftTotalBrandBean extends BaseBean<List<LeftTotalBrandBean.DataBean>> {
    public static class DataBean {
        private String brandId;
        private String brandLogo;
        private String brandName;
        // "yyyy-MM-dd HH:mm:ss"
        private String startTime;
        /**
         * Both times stay Strings here, so comparing them with the clock means parsing them first.
         */
        private String endTime;

        public String getBrandId() {
            return brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
