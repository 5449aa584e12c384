/*
 * Wraps two statistics POST requests. Each method builds a string form map from its arguments and
 * sends it through NetWorkModel.post, tied to the given LifecycleOwner. It then parses the reply
 * with Gson into a bean and routes it to the caller's onCallBack. A reply whose code equals
 * NetWorkLink.SUCCESS_CODE goes to onSuccess, any other code sends the bean's msg to onFail, and a
 * transport error sends the throwable's message.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.TeamCenterBean;
import com.eb.lmh.bean.TurnoverByUserIdBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StatisticsController {
    //团期查询
    public void getTeamCenter(String startTime, String endTime, String token, LifecycleOwner lifecycleOwner, final onCallBack<TeamCenterBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        // Appending "" turns a null endTime or token into the text "null" rather than a null map
        // value; startTime gets no such conversion.
        map.put("endTime", endTime + "");
        map.put("token", token + "");
        NetWorkModel.post("client/statistics/getTeamCenter", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                TeamCenterBean codeBean = gson.fromJson(result, TeamCenterBean.class);
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // The failure callback gets only the message text, which is null when the
                // throwable carries no message.
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    //领队营业额查询
    public void getTurnoverByUserId(String startTime, String endTime, String token, String userId, LifecycleOwner lifecycleOwner, final onCallBack<TurnoverByUserIdBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime + "");
        map.put("token", token + "");
        // Same request shape as getTeamCenter, with userId added to select one user's turnover.
        map.put("userId", userId + "");
        NetWorkModel.post("client/statistics/getTurnoverByUserId", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                TurnoverByUserIdBean codeBean = gson.fromJson(result, TurnoverByUserIdBean.class);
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
