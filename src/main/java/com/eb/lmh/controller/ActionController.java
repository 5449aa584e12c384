/*
 * Fetches one activity's details: the activity id is posted to the getActivityDetails endpoint
 * built on NetWorkLink's base URL, and Gson parses the reply into an ActionBean for the caller's
 * callback.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.ActionBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ActionController {

    /**
     * 活动详情
     */
    public void getActionDetail(String activityId, LifecycleOwner uiContext, onCallBack<ActionBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        NetWorkModel.post(NetWorkLink.getBaseUrl() + "client/home/getActivityDetails", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        ActionBean codeBean = gson.fromJson(json, ActionBean.class);
                        // Both NetWorkLink.SUCCESS_CODE and 400 count as success here, so a 400
                        // reply still reaches onSuccess with its bean; any other code sends the
                        // server's msg to onFail.
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE || codeBean.getCode() == 400) {
                            onCallBack.onSuccess(codeBean);
                        } else {
                            onCallBack.onFail(codeBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Transport errors arrive as a Throwable, and only its message, which can
                        // be null, is passed on.
                        onCallBack.onFail(throwable.getMessage());

                    }
                });
    }

}
