/*
 * Wraps the app's order and payment server calls. Each public method fills a string-keyed map of
 * fields, then hands it, a relative path and the caller's LifecycleOwner to NetWorkModel, and
 * relays the answer to the caller's onCallBack. Gson parses each response into the bean type the
 * method names, and the bean's code is compared with NetWorkLink.SUCCESS_CODE to choose between
 * onSuccess with the whole bean and onFail with the bean's message. Transport errors reach onFail
 * with the throwable's message. The class holds no fields, so calls share no state and need no
 * order; results arrive only through the callbacks.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.MiniProPlaceBean;
import com.eb.lmh.bean.OrderCountBean;
import com.eb.lmh.bean.OrderDetailBean;
import com.eb.lmh.bean.OrderDetailNewBean;
import com.eb.lmh.bean.OrderListBean;
import com.eb.lmh.bean.OrderListNewBean;
import com.eb.lmh.bean.PostageBean;
import com.eb.lmh.bean.SubmitOrderBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.bean.WxPayBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderController {
    /**
     * Sends an empty field map, so no token or order data goes with this request; only the path
     * selects what the server answers.
     */
    public void getPostage(LifecycleOwner lifecycleOwner, onCallBack<PostageBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        NetWorkModel.post("client/order/getPostage", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                // Gson fills the bean fields whose names match keys in the JSON and skips keys the
                // bean does not declare.
                Gson gson = new Gson();
                PostageBean codeBean = gson.fromJson(json, PostageBean.class);
                // A completed request still counts as failed whenever the parsed code differs from
                // SUCCESS_CODE; the server's msg text is then passed on unchanged. Every other
                // method below makes this same choice.
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Throwable.getMessage can return null, so a caller's onFail may receive null from
                // this branch.
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * The single cartId string is sent as-is under the plural key cartIds; a caller with several
     * ids must put them into this one string itself.
     */
    public void getOrderCount(String cartId, LifecycleOwner lifecycleOwner, onCallBack<OrderCountBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("cartIds", cartId);
        NetWorkModel.post("client/order/getOrderCount", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OrderCountBean codeBean = gson.fromJson(json, OrderCountBean.class);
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
     * Posts to the client/order path with the key cartId, while submitOrderNew uses
     * client/orderNew and the key cartIds. Callers must pick the method that matches the endpoint
     * they target.
     */
    public void submitOrder(String cartId, String addressId, String token, LifecycleOwner lifecycleOwner, onCallBack<SubmitOrderBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("cartId", cartId);
        map.put("addressId", addressId);
        // HashMap accepts null values, so a null token is stored in the map rather than rejected
        // here.
        map.put("token", token);
        NetWorkModel.post("client/order/submitOrder", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                SubmitOrderBean codeBean = gson.fromJson(json, SubmitOrderBean.class);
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
     * Takes the same arguments and returns the same SubmitOrderBean as submitOrder; only the path
     * and the cartIds key differ.
     */
    public void submitOrderNew(String cartId, String addressId, String token, LifecycleOwner lifecycleOwner, onCallBack<SubmitOrderBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("cartIds", cartId);
        map.put("addressId", addressId);
        map.put("token", token);
        NetWorkModel.post("client/orderNew/submitOrder", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                SubmitOrderBean codeBean = gson.fromJson(json, SubmitOrderBean.class);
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
     * Unlike the other methods, the order data travels as a JSON body built from the whole
     * MiniProPlaceBean, and the map carries only the token. The token is read from UserUtil at
     * call time instead of being passed in, so it has to be set there before this runs.
     */
    public void submitCloudOrder(MiniProPlaceBean bean, LifecycleOwner lifecycleOwner, onCallBack<SubmitOrderBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtil.getInstanse().getToken());
        // toJson runs before the request is handed over, so changes made to bean after this call
        // do not reach this request.
        NetWorkModel.postJson("client/cloudPhoto/order/submit", map, new Gson().toJson(bean), lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                SubmitOrderBean codeBean = gson.fromJson(json, SubmitOrderBean.class);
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
     * orderNumber is optional: null or empty leaves the key out. For example, ("15", "", t) sends
     * only orderId and token, while ("15", "A1", t) sends orderId, orderNumber and token.
     */
    public void getAliPay(String orderId, String orderNumber, String token, LifecycleOwner lifecycleOwner, onCallBack<SubmitOrderBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        if (!TextUtils.isEmpty(orderNumber)) {
            map.put("orderNumber", orderNumber);
        }
        map.put("token", token);
        NetWorkModel.post("client/aliPayNew/appPay", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // The payment answer is parsed as SubmitOrderBean, the same type submitOrder
                // returns, so callers read the payment data from that bean's fields.
                SubmitOrderBean codeBean = gson.fromJson(json, SubmitOrderBean.class);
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
     * Builds its fields exactly as getAliPay does, including the optional orderNumber, but posts
     * to the wxPayNew path and parses the answer as WxPayBean.
     */
    public void getWechatPay(String orderId, String orderNumber, String token, LifecycleOwner lifecycleOwner, onCallBack<WxPayBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        if (!TextUtils.isEmpty(orderNumber)) {
            map.put("orderNumber", orderNumber);
        }
        map.put("token", token);
        NetWorkModel.post("client/wxPayNew/appPay", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                WxPayBean codeBean = gson.fromJson(json, WxPayBean.class);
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
     * Numbers become strings by concatenation. For example, statue 2, page 1 and limit 10 give the
     * fields statue=2, page=1 and limit=10 plus token. All four fields are sent on every call.
     */
    public void getOrderList(int statue, String token, int page, int limit, LifecycleOwner lifecycleOwner, onCallBack<OrderListBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("statue", "" + statue);
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("token", token);
        NetWorkModel.post("client/order/getOrderList", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OrderListBean codeBean = gson.fromJson(json, OrderListBean.class);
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
     * Here the filter is a String sent under the key status, not statue, and a null or empty value
     * sends no status field at all, whereas getOrderList always sends one.
     */
    public void getOrderListNew(String statue, String token, int page, int limit, LifecycleOwner lifecycleOwner, onCallBack<OrderListNewBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(statue))
            map.put("status", "" + statue);
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("token", token);
        // Goes through NetWorkModel.get rather than post, with the same kind of field map.
        NetWorkModel.get("client/orderNew/pageOrderDtoList", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OrderListNewBean codeBean = gson.fromJson(json, OrderListNewBean.class);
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
     * Concatenating with "" turns a null orderId into the text "null" rather than leaving the
     * field out. The same holds in the orderNew actions below.
     */
    public void getOrderDetail(String orderId, String token, LifecycleOwner lifecycleOwner, onCallBack<OrderDetailBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        map.put("token", token);
        NetWorkModel.post("client/order/getOrderDetail", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OrderDetailBean codeBean = gson.fromJson(json, OrderDetailBean.class);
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
     * orderId is not a field here but the last path segment. For example, "42" gives
     * client/orderNew/withRefund/42, and the map carries only token.
     */
    public void getOrderDetailNew(String orderId, String token, LifecycleOwner lifecycleOwner, onCallBack<OrderDetailNewBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The id is appended without any check, so an empty orderId ends the path at withRefund/.
        NetWorkModel.get("client/orderNew/withRefund/" + orderId, map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OrderDetailNewBean codeBean = gson.fromJson(json, OrderDetailNewBean.class);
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
     * cancelReason goes in with no empty check, so an empty reason is still sent as a field.
     */
    public void cancelOrderNew(String orderId, String cancelReason, String token, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        map.put("cancelReason", cancelReason);
        map.put("token", token);
        NetWorkModel.post("client/orderNew/cancel", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // Cancel, confirm-receipt, complete and delete all parse into TokenBean. For these
                // four, the code check alone decides whether the caller hears onSuccess or onFail.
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

    /**
     * Posts orderId and token to confirmReceipt. confirmComplete sends the same two fields to
     * completeOrder, so the path is the only thing telling these two actions apart.
     */
    public void confirmOrderNew(String orderId, String token, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        map.put("token", token);
        NetWorkModel.post("client/orderNew/confirmReceipt", map, lifecycleOwner, new onNetWorkListener() {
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

    /**
     * Same fields as confirmOrderNew but a different server action; swapping the two methods would
     * trigger the other step on the order.
     */
    public void confirmComplete(String orderId, String token, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        map.put("token", token);
        NetWorkModel.post("client/orderNew/completeOrder", map, lifecycleOwner, new onNetWorkListener() {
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

    /**
     * Posts orderId and token to delOrder. Like the other orderNew actions, this method changes no
     * local state, so a caller that shows a list must update it itself after onSuccess.
     */
    public void deleteOrderNew(String orderId, String token, LifecycleOwner lifecycleOwner, onCallBack<TokenBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        map.put("token", token);
        NetWorkModel.post("client/orderNew/delOrder", map, lifecycleOwner, new onNetWorkListener() {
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
