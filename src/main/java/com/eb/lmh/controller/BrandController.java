/*
 * Requests one brand's detail page with paging: brandId, limit, page and userId are posted to
 * getBrandDetailById, and the reply is parsed into a BrandDetailBean for the callback.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BrandController {

    /**
     * 品牌详情
     */
    public void getBrandDetailById(String brandId, int limit, int page, String userId,
                                   LifecycleOwner uiContext, onCallBack<BrandDetailBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        // limit and page are ints sent as text, e.g. limit 20, page 1 becomes "20" and "1";
        // brandId and userId are put as given, so a null stays null.
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("userId", userId);
        NetWorkModel.post("client/brand/getBrandDetailById", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        BrandDetailBean codeBean = gson.fromJson(json, BrandDetailBean.class);
                        // Code 403 is accepted alongside NetWorkLink.SUCCESS_CODE, so a 403 reply
                        // still reaches onSuccess with its bean, and the caller must check getCode
                        // to tell the two apart.
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE || codeBean.getCode() == 403) {
                            onCallBack.onSuccess(codeBean);
                        } else {
                            onCallBack.onFail(codeBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        onCallBack.onFail(throwable.getMessage());
                    }
                });
    }

}
