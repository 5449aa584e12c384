/*
 * Callback that delivers a classify bean, a home layout list and a status flag together, or a
 * failure message.
 */
package com.eb.lmh.controller;

import com.eb.lmh.bean.HomeLayoutBean;
import com.eb.lmh.bean.IndexClassifyBean;

import java.util.List;

public interface onIndexCallBack {
    void onSuccess(IndexClassifyBean indexClassifyBean,List<HomeLayoutBean> list,boolean status);

    void onFail(String message);
}
