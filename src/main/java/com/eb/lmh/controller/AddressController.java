/*
 * Wraps three address-book requests: save, list and delete. Each copies its arguments into a
 * string map, posts it through NetWorkModel with the caller's LifecycleOwner, parses the JSON
 * reply with Gson and routes it to onCallBack. Only a reply whose code equals
 * NetWorkLink.SUCCESS_CODE reaches onSuccess; any other code sends the server's msg to onFail, and
 * a transport error sends the Throwable's message. The class holds no fields, so calls are
 * independent and may come in any order. The list call is the only one that writes shared state,
 * storing a refreshed token in the UserUtil singleton.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.AddressListBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddressController {

    /**
     * 新增\修改地址
     */
    public void updateAddress(String address, String provinceId, String cityId,
                              String areaId, String id, int isDefault, int isTake, String name,
                              String phone, String token, LifecycleOwner uiContext, onCallBack<BrandDetailBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        // Appending "" turns each value into text, so a null argument becomes the four-character
        // string "null" rather than a missing entry; address on the line above is stored as given,
        // so a null there stays null.
        params.put("provinceId", provinceId + "");
        params.put("cityId", cityId + "");
        params.put("areaId", areaId + "");
        // The flags are ints sent as text, e.g. isDefault 1 becomes "1".
        params.put("isDefault", isDefault + "");
        params.put("isTake", isTake + "");
        params.put("name", name + "");
        params.put("phone", phone + "");
        params.put("token", token + "");
        // With a null or empty id the "id" key is left out of the request entirely, and a
        // non-empty id is sent. This is the only difference, from this side, between the add and
        // edit cases named above.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id + "");
        }
        // Unlike ActionController this path has no base URL prefix; NetWorkModel adds it to
        // relative paths.
        NetWorkModel.post("client/address/updateAddress", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        BrandDetailBean codeBean = gson.fromJson(json, BrandDetailBean.class);
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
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


    /**
     * 获取收货地址列表
     */
    public void getAddressList(String token, LifecycleOwner uiContext, onCallBack<AddressListBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token + "");
        NetWorkModel.post("client/address/getAddressList", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        AddressListBean codeBean = gson.fromJson(json, AddressListBean.class);
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                            onCallBack.onSuccess(codeBean);
                            // The token is saved only after onSuccess has returned, so code inside
                            // the callback that reads UserUtil still sees the previous token; an
                            // empty or missing token in the reply leaves the stored one unchanged.
                            if (!TextUtils.isEmpty(codeBean.getToken())){
                                UserUtil.getInstanse().setToken(codeBean.getToken());
                            }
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


    /**
     * 删除地址
     */
    public void deleteAddresses(String addressId, String token, LifecycleOwner uiContext, onCallBack<TokenBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token + "");
        params.put("addressId", addressId + "");
        NetWorkModel.post("client/address/deleteAddresses", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        TokenBean codeBean = gson.fromJson(json, TokenBean.class);
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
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
