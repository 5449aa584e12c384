/*
 * Wraps the server calls for the personal centre, account, messages, feedback, version and image
 * upload behind callback methods for the UI. Every method builds a string-to-string parameter map
 * (or, for the upload, takes a file) and hands it with the LifecycleOwner to NetWorkModel. It also
 * supplies an anonymous onNetWorkListener whose onSuccess parses the raw response with Gson into
 * the matching bean. A bean whose code equals NetWorkLink.SUCCESS_CODE goes to
 * onCallBack.onSuccess; any other code sends the bean's msg to onCallBack.onFail, and a failed
 * request sends the throwable's message there too. The class holds no fields, so calls share no
 * state.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.bean.BalanceDetailBean;
import com.eb.lmh.bean.InviteLogBean;
import com.eb.lmh.bean.MemberBean;
import com.eb.lmh.bean.MessageBean;
import com.eb.lmh.bean.MyAccountBean;
import com.eb.lmh.bean.PerformanceBean;
import com.eb.lmh.bean.PersonalCenterBean;
import com.eb.lmh.bean.RegisterCodeBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.bean.UploadImgBean;
import com.eb.lmh.bean.VersionsNewBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonalController {
    /**
     * 个人中心
     *
     * @param token
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getPersonalCenter(String token, LifecycleOwner lifecycleOwner, onCallBack<PersonalCenterBean> onCallBack) {
        // The token is the only request parameter; a null token is still stored, since HashMap
        // accepts null values, and what happens to it after that is up to NetWorkModel.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The path is relative and passed unchanged to NetWorkModel.post; the caller learns the
        // outcome only through onCallBack, never through a return value.
        NetWorkModel.post("client/userManager/getPersonalCenter", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // Gson fills bean fields by matching JSON names, so a field the reply lacks is
                // left at its default value instead of causing an error.
                PersonalCenterBean codeBean = gson.fromJson(s, PersonalCenterBean.class);
                // A response that parses is not yet a success: the server code decides. A
                // non-success code is reported through the same onFail path as a network error,
                // carrying the server's msg text.
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }

            }

            @Override
            public void onFail(Throwable throwable) {
                // getMessage() can be null for some throwables, so onFail may receive null here.
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 个人中心 我的账户
     *
     * @param token
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getMyAccount(String token, LifecycleOwner lifecycleOwner, onCallBack<MyAccountBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Same request shape as getPersonalCenter; only the path and the bean type, MyAccountBean,
        // differ.
        NetWorkModel.post("client/account/getMyAccount", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MyAccountBean codeBean = gson.fromJson(s, MyAccountBean.class);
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
     * 个人中心协议
     *
     * @param type           1、注册协议 2、隐私政策 3、会员规则  4、关于我们 5、提币规则
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getAgree(String type, LifecycleOwner lifecycleOwner, onCallBack<AboutBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // The type is sent under the server key clauseType and is not checked, so a string outside
        // the documented 1 to 5 goes out unchanged and the server's reply decides the outcome.
        map.put("clauseType", type);
        // Unlike the relative client paths, this URL is built by prefixing NetWorkLink.uploadImg,
        // the same prefix uploadOSSImage and getVersionsNew put in front of their admin paths.
        NetWorkModel.post(NetWorkLink.uploadImg + "admin/clause/getClause", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                AboutBean codeBean = gson.fromJson(s, AboutBean.class);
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
     * 获取余额明细
     *
     * @param token          用户Token
     * @param type           0收入  1支出
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param page
     * @param limit
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getTouchBalance(String token, String type, String startTime, String endTime,
                                int page, int limit,
                                LifecycleOwner lifecycleOwner, onCallBack<BalanceDetailBean> onCallBack) {
        // No parameter is checked or dropped when null, and startTime and endTime are forwarded
        // exactly as the caller formatted them.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", type);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // Appending "" turns the int into its decimal text, so page 3 and limit 20 are sent as "3"
        // and "20"; a negative value passes through as, for example, "-1".
        map.put("page", page + "");
        map.put("limit", limit + "");
        // All six values travel in one POST map; the reply is parsed into BalanceDetailBean.
        NetWorkModel.post("client/account/getTouchBalance", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                BalanceDetailBean codeBean = gson.fromJson(s, BalanceDetailBean.class);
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
     * 重置昵称
     *
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void resetNickName(String token, String userName, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Only userName is sent besides the token. resetPortrait posts to the same path with
        // portrait instead, so the two methods differ only in which field goes with the token.
        map.put("userName", userName);
        NetWorkModel.post("client/userManager/eidtUser", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                TokenBean codeBean = gson.fromJson(s, TokenBean.class);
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
     * 重置头像
     *
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void resetPortrait(String token, String portrait, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The portrait string is sent as given; this method uploads no file, and uploadOSSImage is
        // the method here that sends file content.
        map.put("portrait", portrait);
        NetWorkModel.post("client/userManager/eidtUser", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                TokenBean codeBean = gson.fromJson(s, TokenBean.class);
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
     * 我的码数
     *
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getRegisterCodes(String token, LifecycleOwner lifecycleOwner, onCallBack<RegisterCodeBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Token-only POST like getPersonalCenter; the reply becomes a RegisterCodeBean.
        NetWorkModel.post("client/setting/getRegisterCodes", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                RegisterCodeBean codeBean = gson.fromJson(s, RegisterCodeBean.class);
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
     * 获取邀请人日志
     *
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getUserInviteDetails(String token, LifecycleOwner lifecycleOwner, onCallBack<InviteLogBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Token-only POST; the reply becomes an InviteLogBean and is forwarded whole on success.
        NetWorkModel.post("client/userManager/getUserInviteDetails", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                InviteLogBean codeBean = gson.fromJson(s, InviteLogBean.class);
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

    /***
     *获取业绩统计
     * @param monthStart
     * @param monthEnd
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getPerformance(String monthStart, String monthEnd, String userId, LifecycleOwner lifecycleOwner, onCallBack<PerformanceBean> onCallBack) {
        // This request carries no token: the user is given by userId, and the month bounds are
        // forwarded in whatever format the caller supplies.
        Map<String, String> map = new HashMap<>();
        map.put("monthStart", monthStart);
        map.put("monthEnd", monthEnd);
        map.put("userId", userId);
        // Sent with NetWorkModel.get rather than post; how the map is encoded into the request is
        // decided there.
        NetWorkModel.get("client/record/getPerformance", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                PerformanceBean codeBean = gson.fromJson(s, PerformanceBean.class);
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
     * 上传图片
     *
     * @param file
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void uploadOSSImage(File file, LifecycleOwner lifecycleOwner, onCallBack<UploadImgBean> onCallBack) {
        // No map and no token: the only payload is the file, sent under the form field name "file"
        // through NetWorkModel.uploadFile to the uploadImg-prefixed admin path.
        NetWorkModel.uploadFile(NetWorkLink.uploadImg + "admin/setting/uploadOSSImage", "file", file, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {

                Gson gson = new Gson();
                // The reply becomes an UploadImgBean and is handed whole to onSuccess, so the
                // caller reads whatever the server returned for the file from it.
                UploadImgBean codeBean = gson.fromJson(s, UploadImgBean.class);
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
     * 添加意见反馈
     *
     * @param userId
     * @param content
     * @param token
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void submitFeedBack(String userId, String content, String token, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // The feedback text travels under the server key describe, not content; userId and token
        // are both sent as well.
        map.put("describe", content);
        map.put("userId", userId);
        map.put("token", token);
        // Relative POST path; the reply is parsed as TokenBean, the same bean the two user-edit
        // methods use.
        NetWorkModel.post("client/opinion/addOpinion", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {

                Gson gson = new Gson();
                TokenBean codeBean = gson.fromJson(s, TokenBean.class);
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
     * 获取消息
     *
     * @param isRead         0否 1是  三种
     * @param userId
     * @param messageType    1系统消息 2订单消息 3赠品
     * @param page
     * @param limit
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getMessage(String isRead, String userId, String messageType, int page, int limit, LifecycleOwner lifecycleOwner, onCallBack<MessageBean> onCallBack) {
        // isRead and messageType are optional filters. When either is null it is left out of the
        // map, so the request carries no such parameter rather than an empty or "null" one.
        Map<String, String> map = new HashMap<>();
        // For example, isRead null with messageType "2" gives a request with only messageType,
        // userId, page and limit.
        if (isRead != null)
            map.put("isRead", isRead);
        if (messageType != null)
            map.put("messageType", messageType);
        // userId is added even when null; HashMap keeps the null value, and unlike the two filters
        // it is never dropped.
        map.put("userId", userId);
        map.put("page", page + "");
        map.put("limit", limit + "");
        // The message list is fetched with GET, and the reply becomes a MessageBean.
        NetWorkModel.get("client/message/getMessage", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MessageBean codeBean = gson.fromJson(s, MessageBean.class);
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
     * 更新消息信息
     *
     * @param ids            消息ID 逗号分隔
     * @param token          用户token
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void eidtMessage(String ids, String token, LifecycleOwner lifecycleOwner, onCallBack<MessageBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // ids is one comma-separated string such as "12,15,19", sent whole under the key id; the
        // method does not split or check it.
        map.put("id", ids);
        // Concatenating with "" turns a null token into the four-letter text "null" instead of
        // leaving a null value in the map.
        map.put("token", token + "");
        NetWorkModel.post("client/message/eidtMessage", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The edit reply is parsed as MessageBean, the same bean getMessage returns.
                MessageBean codeBean = gson.fromJson(s, MessageBean.class);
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
     * 会员说明
     *
     * @param userId
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getRoleLevelDetails(String userId, LifecycleOwner lifecycleOwner, onCallBack<MemberBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", userId);
        // GET request, as in getMessage; the reply is parsed as MemberBean.
        NetWorkModel.get("client/roleLevel/getRoleLevelDetails", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MemberBean codeBean = gson.fromJson(s, MemberBean.class);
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
     * Posts to the admin versions path with no input, so no token is sent; the URL is built on the
     * NetWorkLink.uploadImg prefix.
     */
    public void getVersionsNew(LifecycleOwner lifecycleOwner, onCallBack<VersionsNewBean> onCallBack) {
        // The map stays empty but is still passed, because NetWorkModel.post takes a parameter
        // map.
        Map<String, String> map = new HashMap<>();
        NetWorkModel.post(NetWorkLink.uploadImg + "admin/versions/getVersionsNew", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The reply becomes a VersionsNewBean and goes through the same code check as
                // every other call here.
                VersionsNewBean codeBean = gson.fromJson(s, VersionsNewBean.class);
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
