/*
 * Fetches the three paged lists of the find screen (live videos, upcoming live notices and short
 * videos) and hands each result to the view given at construction. Each request builds a map of
 * its parameters and turns it into a sign through NetWorkModel.processGetParamMap. It then posts
 * the same fields as a form, with the sign, time and device headers. RxLife.asOnMain(owner)
 * observes the answer on the main thread and ties the subscription to the owner's lifecycle. Both
 * outcomes go through the callback methods, which pass straight to mView, and a failure also shows
 * the error message as a toast through mContext.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eb.baselibrary.toast.XToas;
import com.eb.baselibrary.util.SystemUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.FindLiveBean;
import com.eb.lmh.bean.FindShortVideoBean;
import com.eb.lmh.contract.FindContract;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

public class FindController implements FindContract.Presenter {
    /**
     * Used only for the error toasts.
     */
    private Context mContext;
    /**
     * Receives every list result; set once in the constructor.
     */
    private FindContract.View mView;

    public FindController(Context mContext, FindContract.View view) {
        this.mContext = mContext;
        this.mView = view;
    }

    /**
     * 获取直播视频列表
     *
     * @param page
     * @param size
     * @param keyWord
     * @param owner
     */
    public void getLiveVideoList(int page, int size, String keyWord, LifecycleOwner owner) {
        // The sign map holds the same fields as the form sent below, so keyWord enters both only
        // when it is not empty. pageNo and pageSize go in as text: page 2 and size 10 become "2"
        // and "10".
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("pageNo", "" + page);
        dataParams.put("pageSize", "" + size);
        if (!TextUtils.isEmpty(keyWord)) {
            dataParams.put("keyWord", "" + keyWord);
        }
        String sign = NetWorkModel.processGetParamMap(dataParams);

        // The keyword is added to the form here, before the header chain, because the chain below
        // is one expression and cannot branch.
        RxHttp postRxForm = RxHttp.postForm(NetWorkLink.getUrl(NetWorkLink.URL_FIND_GET_LIVE_LIST));
        if (!TextUtils.isEmpty(keyWord)) {
            postRxForm.add("keyWord", keyWord);
        }
        // Headers carry the user's token and app version from UserUtil, a fixed os_version of "1",
        // the sign, the current time in milliseconds and the device model.
        postRxForm
                .addHeader("token", UserUtil.getInstanse().getToken())
                .addHeader("c_version", UserUtil.getInstanse().getVersionName())
                .addHeader("os_version", "1")
                .addHeader("sign", sign)
                .addHeader("t_time", System.currentTimeMillis() + "")
                .addHeader("t_model", SystemUtil.getSystemModel() + "")
                .add("pageNo", page)
                .add("pageSize", size)
                .asDataListParser(FindLiveBean.class)
                .as(RxLife.asOnMain(owner))
                .subscribe((List<FindLiveBean> s) -> {
                    Log.e("NetWorkModel --> post", " subscribe = " + String.valueOf(s));
                    // isNotice false marks this as the live list, so the view can tell it apart
                    // from the notice list, which uses the same callbackLiveList.
                    callbackLiveList(s, false, true);
                }, throwable -> {
                    // The view is called on failure too, with a null list and isRequestSuccess
                    // false; the other two list requests do the same.
                    callbackLiveList(null, false,false);
                    XToas.showToast(mContext, throwable.getMessage());
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                });

    }

    /**
     * 获取直播预告视频列表
     *
     * @param page
     * @param size
     * @param keyWord
     * @param owner
     */
    public void getLiveNoticeVideoList(int page, int size, String keyWord, LifecycleOwner owner) {
        // Same signing and form building as getLiveVideoList, against the notice list URL.
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("pageNo", "" + page);
        dataParams.put("pageSize", "" + size);
        if (!TextUtils.isEmpty(keyWord)) {
            dataParams.put("keyWord", "" + keyWord);
        }
        String sign = NetWorkModel.processGetParamMap(dataParams);

        RxHttp postRxForm = RxHttp.postForm(NetWorkLink.getUrl(NetWorkLink.URL_FIND_GET_NOTICE_LIVE_LIST));
        if (!TextUtils.isEmpty(keyWord)) {
            postRxForm.add("keyWord", keyWord);
        }
        postRxForm
                .addHeader("token", UserUtil.getInstanse().getToken())
                .addHeader("c_version", UserUtil.getInstanse().getVersionName())
                .addHeader("os_version", "1")
                .addHeader("sign", sign)
                .addHeader("t_time", System.currentTimeMillis() + "")
                .addHeader("t_model", SystemUtil.getSystemModel() + "")
                .add("pageNo", page)
                .add("pageSize", size)
                .asDataListParser(FindLiveBean.class)
                .as(RxLife.asOnMain(owner))
                .subscribe((List<FindLiveBean> s) -> {
                    Log.e("NetWorkModel --> post", " subscribe = " + String.valueOf(s));
                    // The true isNotice flag is the only difference in what the view receives
                    // compared with the live list.
                    callbackLiveList(s, true, true);
                }, throwable -> {
                    callbackLiveList(null, true,false);
                    XToas.showToast(mContext, throwable.getMessage());
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                });

    }


    /**
     * 获取短视频视频列表
     *
     * @param page
     * @param size
     * @param keyWord
     * @param owner
     */
    public void getShortVideoList(int page, int size, String keyWord, LifecycleOwner owner) {
        // Built like the live lists, but the header chain below carries no token.
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("pageNo", "" + page);
        dataParams.put("pageSize", "" + size);
        if (!TextUtils.isEmpty(keyWord)) {
            dataParams.put("keyWord", "" + keyWord);
        }
        String sign = NetWorkModel.processGetParamMap(dataParams);
        RxHttp rxHttpFormParam = RxHttp.postForm(NetWorkLink.getUrl(NetWorkLink.URL_FIND_GET_SHORT_VIDEO_LIST));
        if (!TextUtils.isEmpty(keyWord)) {
            rxHttpFormParam.add("keyWord", keyWord);
        }
        rxHttpFormParam.addHeader("c_version", UserUtil.getInstanse().getVersionName())
                .addHeader("os_version", "1")
                .addHeader("sign", sign)
                .addHeader("t_time", System.currentTimeMillis() + "")
                .addHeader("t_model", SystemUtil.getSystemModel() + "")
                .add("pageNo", page)
                .add("pageSize", size)
                .asDataListParser(FindShortVideoBean.class)
                .as(RxLife.asOnMain(owner))
                .subscribe((List<FindShortVideoBean> s) -> {
                    Log.e("NetWorkModel --> post", " subscribe = " + String.valueOf(s));
                    // Short videos have their own view callback, which has no isNotice flag.
                    callbackShortVideoList(s,true);
                }, throwable -> {
                    callbackShortVideoList(null,false);
                    XToas.showToast(mContext, throwable.getMessage());
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                });
    }

    @Override
    public void callbackLiveList(List<FindLiveBean> list, boolean isNotice, boolean isRequestSuccess) {
        // Passes the arguments through unchanged; the request lambdas call this rather than mView
        // directly.
        mView.callbackLiveList(list, isNotice, isRequestSuccess);
    }

    @Override
    public void callbackShortVideoList(List<FindShortVideoBean> list,boolean isRequestSuccess) {
        mView.callbackShortVideoList(list,isRequestSuccess);
    }

}
