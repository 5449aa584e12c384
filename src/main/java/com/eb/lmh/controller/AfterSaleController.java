/*
 * Issues the after-sales requests: submitting a claim, listing claims, reading details and logs,
 * revoking a claim and reporting the return shipment. Every method builds a string map and sends
 * it through NetWorkModel.post or NetWorkModel.get. Gson parses the reply into that call's bean,
 * and onSuccess runs only when the code equals NetWorkLink.SUCCESS_CODE; otherwise onFail gets the
 * server's msg or the Throwable's message. Two families of endpoints sit side by side. The
 * client/afterSales and client/order paths take limit/page or orderId. The
 * client/orderServer/orderRefund paths work by refundSn or refundId, and several of them add the
 * user id read from the UserUtil singleton. The class keeps no state of its own.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.AfterBranchOrderBean;
import com.eb.lmh.bean.AfterOrderListBean;
import com.eb.lmh.bean.AfterOrderListLogBean;
import com.eb.lmh.bean.AfterSalesDetailsBean;
import com.eb.lmh.bean.AfterSalesDetailsNewBean;
import com.eb.lmh.bean.ApplyRefundBean;
import com.eb.lmh.bean.BaseBean;
import com.eb.lmh.bean.CommonBean;
import com.eb.lmh.bean.RefundLogBean;
import com.eb.lmh.bean.SubmitAfterSaleBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AfterSaleController {

    /**
     * 提交售后
     */
    public void submitAfterSales(String cause, String orderId, String token, String type,
                                 LifecycleOwner uiContext,
                                 onCallBack<SubmitAfterSaleBean> onCallBack) {

        Map<String, String> params = new HashMap<>();
        // cause and type are stored as given, so a null stays null in the map, while orderId and
        // token pass through + "" and a null becomes the text "null".
        params.put("cause", cause);
        params.put("orderId", orderId + "");
        params.put("token", token + "");
        params.put("type", type);

        NetWorkModel.post("client/afterSales/submitAfterSales", params, uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        SubmitAfterSaleBean codeBean = gson.fromJson(json, SubmitAfterSaleBean.class);
                        // Any reply code other than NetWorkLink.SUCCESS_CODE is treated as
                        // failure, and only its msg reaches the caller; the parsed bean is
                        // dropped.
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                            onCallBack.onSuccess(codeBean);
                        } else {
                            onCallBack.onFail(codeBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Transport failures forward only the Throwable's message, which can be
                        // null; the same holds for every onFail below.
                        onCallBack.onFail(throwable.getMessage());

                    }
                });
    }


    /**
     * 新 售后
     */
    public void submitAfterSalesNew(String files, int applyType, String buyerDesc, String buyerMobile, String buyerReason
            , String itemId, int num, String orderNumber, String token, LifecycleOwner uiContext,
                                    onCallBack<ApplyRefundBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // applyType and num are ints turned into text, e.g. applyType 1 and num 2 are sent as "1"
        // and "2".
        params.put("applyType", applyType + "");
        params.put("buyerDesc", buyerDesc + "");
        params.put("buyerMobile", buyerMobile + "");
        params.put("buyerReason", buyerReason + "");
        params.put("itemId", itemId + "");
        params.put("num", num + "");
        // The files argument goes out under the key "photoFiles", not "files", and without the +
        // "" conversion, so a null is kept as null.
        params.put("photoFiles", files);
        params.put("orderNumber", orderNumber + "");
        // The user id is read from the UserUtil singleton rather than taken as a parameter, so
        // whatever the singleton holds at call time is sent; callers supply only the token.
        params.put("userId", UserUtil.getInstanse().getUserId());
        params.put("token", token + "");

        NetWorkModel.post("client/orderServer/orderRefund/applyRefund", params, uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        ApplyRefundBean codeBean = gson.fromJson(json, ApplyRefundBean.class);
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
     * 获取售后订单列表
     */
    public void getAfterOrderList(String token, int limit, int page, LifecycleOwner uiContext, onCallBack<AfterOrderListBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", limit + "");
        // Paging is sent under the names limit and page, e.g. limit 10, page 1 becomes limit=10,
        // page=1; getAfterOrderListLog builds the same map shape.
        params.put("page", page + "");
        params.put("token", token + "");

        NetWorkModel.post("client/order/getAfterOrderList", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        AfterOrderListBean codeBean = gson.fromJson(json, AfterOrderListBean.class);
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
     * 获取售后订单列表  new
     */
    public void getAfterOrderListNew(String token, int limit, int page, int whetherDealing, LifecycleOwner uiContext, onCallBack<AfterBranchOrderBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // This list endpoint names its paging pageSize and pageNum, so limit maps to pageSize and
        // page to pageNum: limit 10, page 2 is sent as pageSize=10, pageNum=2.
        params.put("pageSize", limit + "");
        params.put("pageNum", page + "");
        params.put("token", token + "");
        params.put("userId", UserUtil.getInstanse().getUserId());
        // whetherDealing is passed through as text, e.g. 0 becomes "0", next to the stored user
        // id.
        params.put("whetherDealing", whetherDealing + "");

        // Unlike the older list calls, this one uses NetWorkModel.get, so the map is handed to the
        // GET path rather than posted.
        NetWorkModel.get("client/orderServer/orderRefund/queryRefundList", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        AfterBranchOrderBean codeBean = gson.fromJson(json, AfterBranchOrderBean.class);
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
     * 获取售后订单列表
     */
    public void getAfterOrderListLog(String token, int limit, int page, LifecycleOwner uiContext, onCallBack<AfterOrderListLogBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("token", token + "");

        // Takes the same parameters as getAfterOrderList but posts to the client/afterSales list
        // path and parses into AfterOrderListLogBean, so the two methods return different bean
        // types for the same paging input.
        NetWorkModel.post("client/afterSales/getAfterOrderList", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        AfterOrderListLogBean codeBean = gson.fromJson(json, AfterOrderListLogBean.class);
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
     * 售后订单详情
     */
    public void getAfterSalesDetails(String token, String orderId, LifecycleOwner uiContext, onCallBack<AfterSalesDetailsBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // The older detail call is keyed by orderId and posted; getAfterSalesDetailsNew below is
        // keyed by refundSn and uses GET.
        params.put("orderId", orderId + "");
        params.put("token", token + "");

        NetWorkModel.post("client/afterSales/getAfterSalesDetails", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        AfterSalesDetailsBean codeBean = gson.fromJson(json, AfterSalesDetailsBean.class);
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
     * 售后订单详情  new
     */
    public void getAfterSalesDetailsNew(String token, String refundSn, LifecycleOwner uiContext, onCallBack<AfterSalesDetailsNewBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("refundSn", refundSn + "");
        params.put("token", token + "");

        // This is a GET by refundSn; no user id is added here, only the token.
        NetWorkModel.get("client/orderServer/orderRefund/getDetailByRefundSn", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        // The reply is parsed into AfterSalesDetailsNewBean, a different type from
                        // the older AfterSalesDetailsBean.
                        AfterSalesDetailsNewBean codeBean = gson.fromJson(json, AfterSalesDetailsNewBean.class);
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
     * 取消申请
     */
    public void getCancelRefundNew(String token, String refundSn, LifecycleOwner uiContext, onCallBack<BaseBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("refundSn", refundSn + "");
        params.put("token", token + "");
        params.put("userId", UserUtil.getInstanse().getUserId());
        // Despite the get prefix in its name, this method posts to revokeRefund and sends the
        // stored user id with the refundSn; the reply is parsed as a plain BaseBean.
        NetWorkModel.post("client/orderServer/orderRefund/revokeRefund", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        BaseBean codeBean = gson.fromJson(json, BaseBean.class);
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
     * 退款日志
     */
    public void getRefundLog(String token, int refundId, LifecycleOwner uiContext, onCallBack<RefundLogBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // refundId is an int here, while the other orderRefund calls take the string refundSn;
        // e.g. refundId 42 is sent as "42".
        params.put("refundId", refundId + "");
        params.put("token", token + "");

        NetWorkModel.get("client/orderServer/orderRefund/queryRefundLog", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        RefundLogBean codeBean = gson.fromJson(json, RefundLogBean.class);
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
     * 填写退货单号
     */
    public void getConfirmRecieve(String token, String deyName, String deyNu, String imgs, String refundSn, String senderRemarks, LifecycleOwner uiContext, onCallBack<CommonBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // Every field, including the image list in imgs, goes through + "", so null arguments are
        // sent as the text "null" rather than omitted.
        params.put("deyName", deyName + "");
        params.put("deyNu", deyNu + "");
        params.put("imgs", imgs + "");
        params.put("refundSn", refundSn + "");
        params.put("senderRemarks", senderRemarks + "");
        params.put("token", token + "");
        // Here the stored user id is also converted with + "", so a null id becomes "null",
        // whereas in submitAfterSalesNew it stays null.
        params.put("userId", UserUtil.getInstanse().getUserId() + "");

        // The shipment details are posted to the buyerSend path, and the reply is parsed into a
        // CommonBean.
        NetWorkModel.post("client/orderServer/orderRefund/buyerSend", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        CommonBean codeBean = gson.fromJson(json, CommonBean.class);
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
