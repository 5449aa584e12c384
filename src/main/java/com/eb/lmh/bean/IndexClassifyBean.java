/*
 * Maps the home classify reply, whose data part carries the tab list and the banner list, filled
 * by Gson from keys that match the field names. A tab's check flag is client state, set by the
 * caller to mark the selected tab. A banner's linkType tells how its link string is to be read.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/home/getClassify and client/home/getHomeList: the home tabs and banners. The
 * layout rows of data.home are read separately into HomeLayoutBean.
 */
public class IndexClassifyBean extends BaseBean<IndexClassifyBean.DataBean> {
    public static class DataBean {
        private List<ClassifiesBean> classifies;
        private List<BannersBean> banners;

        public List<ClassifiesBean> getClassifies() {
            return classifies;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class ClassifiesBean {
            private String classifyId;
            private String classifyName;
            // Local only: the selected tab.
            private boolean check;

            public String getClassifyId() {
                return classifyId;
            }

            public String getClassifyName() {
                return classifyName;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * Nothing here keeps a single tab checked; unchecking the former tab is up to the
             * caller.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        public static class BannersBean {
            private String url;
            // 0 = shown.
            private int isShow;
            // 1 brand, 2 activity, 3 web page, 4 goods.
            private int linkType;
            /**
             * Read together with linkType, which says what kind of target this string names.
             */
            private String link;

            public String getUrl() {
                return url;
            }

            public int getIsShow() {
                return isShow;
            }

            public int getLinkType() {
                return linkType;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
