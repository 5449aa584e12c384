/*
 * Holds the server addresses, paging defaults, the success code and the relative API paths for the
 * network layer. Every field is public, static and writable. The URL helpers read baseIP on each
 * call, but baseUrl_postage is built once when the class loads, so it keeps the host that was set
 * at that time.
 */
package com.eb.lmh.network;

public class NetWorkLink {


    public static  String baseIP="api.shop.example";

    public static String baseUrl_IMG_empty="";




    /**
     * 返回成功的Code值
     */
    public static int SUCCESS_CODE=0;
    public static int first_page=1;
    public static int page_limit=10;
    public static String uploadImg="https://admin.shop.example/";
    public static  String baseUrl_postage="https://"+baseIP+"/";

    public static String getUrl(String suffix){
        String url = suffix;
        if(!suffix.contains("http")){
            url = getPortUrl() +suffix;
        }
        return url;
    }

    public static String getPortUrl(){
        return "https://"+baseIP+":8443/";
    }

    /**
     * This one has no port, unlike getPortUrl; NetWorkModel puts relative paths under this URL.
     */
    public static String getBaseUrl(){
        return "https://"+baseIP+"/";
    }

    /**
     * 直播动态
     **/
    public static String URL_FIND_GET_LIVE_LIST = "app/Broadcast/getIndexAppBroadcastListOrDetail";
    /**
     * 短视频动态
     */
    public static String URL_FIND_GET_SHORT_VIDEO_LIST = "app/ShortVideo/getVideoShortVideoList";
    /**
     * 精彩直播
     */
    public static String URL_FIND_GET_NOTICE_LIVE_LIST = "app/Broadcast/getIndexAppWonderfulBroadcastList";
    /**
     * 直播集合详情
     */
    public static String URL_FIND_GET_LIVE_VIDEO_DETAIL = "app/Broadcast/getIndexAppBroadcastDetail";
    /**
     * 短视频详情
     */
    public static String URL_FIND_GET_SHORT_VIDEO_DETAIL = "app/ShortVideo/getVideoShortVideoListDetail";
    /**
     * 按类别获取商品列表
     */
    public static String URL_HOME_GET_GOODS_BY_CLASS_ID = "client/goods/getGoodsInfoDtoList";

    /**
     * 获取云相册商品列表
     */
    public static String URL_GET_CLOUD_GOODS_LIST = "client/cloudPhoto/GetData/getScheduledInfo";

    /**
     * 取消云相册商品
     */
    public static String URL_CHANGE_CLOUD_GOODS_STATUS = "client/cloudPhoto/GetData/cancel";

}
