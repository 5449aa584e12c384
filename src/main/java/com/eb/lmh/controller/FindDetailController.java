/*
 * Loads the detail of one live video or one short video by id and returns it to the view given at
 * construction. Each request signs a map holding only the id with NetWorkModel.processGetParamMap.
 * It posts the id as a form field with the sign, version, time and device headers, and parses the
 * data part of the answer into a single bean. On success the bean reaches the view; on failure the
 * view gets null and the error message is shown as a toast.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.util.Log;

import com.eb.baselibrary.toast.XToas;
import com.eb.baselibrary.util.SystemUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.FindLiveDetailBean;
import com.eb.lmh.bean.FindShortVideoDetailBean;
import com.eb.lmh.contract.FindDetailContract;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

public class FindDetailController implements FindDetailContract.Presenter {

    /**
     * Used only for the error toasts.
     */
    private Context mContext;
    private FindDetailContract.View mView;

    public FindDetailController(Context mContext, FindDetailContract.View view) {
        this.mContext = mContext;
        this.mView = view;

    }

    /**
     * 获取直播视频详情数据
     *
     * @param id
     * @param owner
     */
    public void getLiveVideoDetail(String id, LifecycleOwner owner) {
        // The sign map and the form both hold the single field id, so the sign is built from the
        // same field that is sent.
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("id", "" + id);
        String sign = NetWorkModel.processGetParamMap(dataParams);
        RxHttp formParam = RxHttp.postForm(NetWorkLink.getUrl(NetWorkLink.URL_FIND_GET_LIVE_VIDEO_DETAIL));
        // No token header is sent here, unlike the live list requests in FindController.
        formParam
                .addHeader("c_version", UserUtil.getInstanse().getVersionName())
                .addHeader("os_version", "1")
                .addHeader("sign", sign)
                .addHeader("t_time", System.currentTimeMillis() + "")
                .addHeader("t_model", SystemUtil.getSystemModel() + "")
                .add("id", id)
                .asDataParser(FindLiveDetailBean.class)
                .as(RxLife.asOnMain(owner))
                .subscribe((FindLiveDetailBean s) -> {
                    Log.e("NetWorkModel --> post", " subscribe = " + String.valueOf(s));
                    // The view tells success from failure only by a non-null bean, since this
                    // callback has no success flag.
                    callbackLiveDetail(s);
                }, throwable -> {
                    callbackLiveDetail(null);
                    XToas.showToast(mContext, throwable.getMessage());
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                });

    }

    /**
     * 获取短视频数据
     */
    public void getShortVideoDetail(String id, LifecycleOwner owner) {
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("id", "" + id);
        String sign = NetWorkModel.processGetParamMap(dataParams);
        // Same steps as getLiveVideoDetail, against the short-video detail URL and bean.
        RxHttp formParam = RxHttp.postForm(NetWorkLink.getUrl(NetWorkLink.URL_FIND_GET_SHORT_VIDEO_DETAIL));
        formParam.addHeader("c_version", UserUtil.getInstanse().getVersionName())
                .addHeader("os_version", "1")
                .addHeader("sign", sign)
                .addHeader("t_time", System.currentTimeMillis() + "")
                .addHeader("t_model", SystemUtil.getSystemModel() + "")
                .add("id", id)
                .asDataParser(FindShortVideoDetailBean.class)
                .as(RxLife.asOnMain(owner))
                .subscribe((FindShortVideoDetailBean s) -> {
                    Log.e("NetWorkModel --> post", " subscribe = " + String.valueOf(s));
                    // Logs the bean's toString through Logger, in addition to the Log line above,
                    // before the view gets the bean.
                    Logger.json(s.toString());
                    callbackShortVideoDetail(s);
                }, throwable -> {
                    callbackShortVideoDetail(null);
                    XToas.showToast(mContext, throwable.getMessage());
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                });

    }

    @Override
    public void callbackLiveDetail(FindLiveDetailBean data) {
        // Forwards to the view unchanged; null data means the request failed.
        mView.callbackLiveDetail(data);
    }

    @Override
    public void callbackShortVideoDetail(FindShortVideoDetailBean data) {
        mView.callbackShortVideoDetail(data);
    }
}
