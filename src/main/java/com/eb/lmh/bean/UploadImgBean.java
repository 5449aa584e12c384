/*
 * Models the image upload reply: src and httpsUrl are two strings returned for the stored image.
 */
package com.eb.lmh.bean;

/**
 * Reply of admin/setting/uploadOSSImage.
 */
public class UploadImgBean extends BaseBean<UploadImgBean.DataBean> {
    public static class DataBean {
        private String src;
        private String httpsUrl;

        public String getSrc() {
            return src;
        }

        public String getHttpsUrl() {
            return httpsUrl;
        }
    }
}
