/*
 * Stand-in for the shop's API server: the handlers and the in-memory state behind ShopServer,
 * written from the requests this app sends and the bean getters its screens read.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import shop.ShopServer.Req;

/** Every path the app calls, mapped to a handler; one lock guards all state. */
class ShopApi {

    interface H {
        Object run(Req r) throws Exception;
    }

    /** A failure answer: the code and msg the app checks for. */
    static class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String msg) {
            this(code, msg, JsonNull.INSTANCE);
        }

        Fail(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A success answer with its own msg (handlers may also return bare data). */
    static class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A complete answer, sent as it is. */
    static class Env {
        final JsonObject json;

        Env(JsonObject json) {
            this.json = json;
        }
    }

    static final long HOUR = 3600_000L;
    static final Set<Integer> PAID = new HashSet<>(Arrays.asList(120, 130, 140, 160, 180, 190, 199));

    private final Map<String, H> mainPaths = new HashMap<>();
    private final Map<String, H> portPaths = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long start = System.currentTimeMillis();
    private final String base;
    private final JsonObject seed;

    // catalogue
    private final Map<String, JsonObject> brands = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> specs = new HashMap<>();
    // state
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> carts = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> refunds = new ArrayList<>();
    private final List<JsonObject> cloudOrders = new ArrayList<>();
    private final List<JsonObject> opinions = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    ShopApi(JsonObject seedJson, String base) {
        this.base = base;
        this.seed = JsonParser.parseString(ShopServer.GSON.toJson(seedJson).replace("{base}", base)).getAsJsonObject();
        loadSeed();
        routes();
    }

    // ================================================================ dispatch

    synchronized JsonObject handle(Req r, boolean secondPort) {
        H h = r.path.startsWith("client/orderNew/withRefund/") && !secondPort ? this::orderDetailNew
                : (secondPort ? portPaths : mainPaths).get(r.path);
        if (h == null) {
            return env(404, "接口不存在：" + r.path, JsonNull.INSTANCE);
        }
        try {
            Object d = h.run(r);
            if (d instanceof Env) {
                return ((Env) d).json;
            }
            if (d instanceof Ok) {
                return env(0, ((Ok) d).msg, json(((Ok) d).data));
            }
            return env(0, "成功", json(d));
        } catch (Fail f) {
            return env(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            e.printStackTrace();
            return env(500, "服务器错误：" + e, JsonNull.INSTANCE);
        }
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** Publishes an app version: getVersionsNew answers it, its package is served at apk/lmh_NAME.apk. */
    synchronized void publishVersion(String name, String content) {
        seed.add("version", obj("name", name, "url", base + "apk/lmh_" + name + ".apk", "content", content));
    }

    /** The package of the published version at this path (apk/...), or null: 300 KB made from its name. */
    synchronized byte[] apk(String path) {
        JsonObject v = seed.getAsJsonObject("version");
        if (!(base + path).equals(v.get("url").getAsString())) {
            return null;
        }
        byte[] b = new byte[300 * 1024];
        new java.util.Random(v.get("name").getAsString().hashCode()).nextBytes(b);
        return b;
    }

    private static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonElement json(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        if (o instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) o) {
                a.add(json(x));
            }
            return a;
        }
        return ShopServer.GSON.toJsonTree(o);
    }

    private void routes() {
        // login and codes
        mainPaths.put("client/getCode", this::getCode);
        mainPaths.put("client/login", this::login);
        mainPaths.put("client/register", this::register);
        mainPaths.put("client/weChatLogin", this::weChatLogin);
        mainPaths.put("client/WeChatBind", this::weChatBind);
        mainPaths.put("client/getToken", this::getToken);
        // catalogue
        mainPaths.put("client/home/getClassify", this::getClassify);
        mainPaths.put("client/home/getHomeList", this::getHomeList);
        mainPaths.put("client/home/getMoreBrand", this::getMoreBrand);
        mainPaths.put("client/home/getLeftTotalBrand", this::getLeftTotalBrand);
        mainPaths.put("client/home/getActivityDetails", this::getActivityDetails);
        mainPaths.put("client/goods/getGoodsInfoDtoList", this::getGoodsInfoDtoList);
        mainPaths.put("client/goods/getGoodsDetail", this::getGoodsDetail);
        mainPaths.put("client/brand/getBrandDetailById", this::getBrandDetail);
        mainPaths.put("client/search/getHotSearch", this::getHotSearch);
        mainPaths.put("client/search/toSearch", this::toSearch);
        mainPaths.put("admin/clause/getClause", this::getClause);
        mainPaths.put("admin/versions/getVersionsNew", r -> seed.get("version"));
        mainPaths.put("admin/setting/uploadOSSImage", this::uploadImage);
        portPaths.put("app/Broadcast/getIndexAppBroadcastListOrDetail", r -> lives(r, false));
        portPaths.put("app/Broadcast/getIndexAppWonderfulBroadcastList", r -> lives(r, true));
        portPaths.put("app/Broadcast/getIndexAppBroadcastDetail", this::liveDetail);
        portPaths.put("app/ShortVideo/getVideoShortVideoList", this::shortVideos);
        portPaths.put("app/ShortVideo/getVideoShortVideoListDetail", this::shortVideoDetail);
        portPaths.put("gt100/getLogisticsInfo", this::logistics);
        // cart
        mainPaths.put("client/cartNew/addCart", this::addCart);
        mainPaths.put("client/cartNew/getCarts", this::getCarts);
        mainPaths.put("client/cartNew/deleteCart", this::deleteCart);
        // orders
        mainPaths.put("client/order/getPostage", r -> obj("price", seed.get("postage").getAsDouble()));
        mainPaths.put("client/order/getOrderCount", this::getOrderCount);
        mainPaths.put("client/order/submitOrder", r -> submitOrder(r, "cartId"));
        mainPaths.put("client/orderNew/submitOrder", r -> submitOrder(r, "cartIds"));
        mainPaths.put("client/order/getOrderList", this::getOrderList);
        mainPaths.put("client/orderNew/pageOrderDtoList", this::pageOrderDtoList);
        mainPaths.put("client/order/getOrderDetail", r -> orderView(order(user(r), r.get("orderId"))));
        mainPaths.put("client/orderNew/cancel", this::cancelOrder);
        mainPaths.put("client/orderNew/confirmReceipt", r -> move(r, 140, 180, "确认收货成功"));
        mainPaths.put("client/orderNew/completeOrder", r -> move(r, 180, 199, "订单已完成"));
        mainPaths.put("client/orderNew/delOrder", this::deleteOrder);
        mainPaths.put("client/aliPayNew/appPay", this::aliPay);
        mainPaths.put("client/wxPayNew/appPay", this::wxPay);
        mainPaths.put("client/cloudPhoto/GetData/getScheduledInfo", this::cloudList);
        mainPaths.put("client/cloudPhoto/GetData/cancel", this::cloudCancel);
        mainPaths.put("client/cloudPhoto/order/submit", this::cloudSubmit);
        // addresses
        mainPaths.put("client/address/getAddressList", r -> user(r).getAsJsonArray("addresses"));
        mainPaths.put("client/address/updateAddress", this::updateAddress);
        mainPaths.put("client/address/deleteAddresses", this::deleteAddress);
        // after-sales
        mainPaths.put("client/orderServer/orderRefund/applyRefund", this::applyRefund);
        mainPaths.put("client/orderServer/orderRefund/queryRefundList", this::queryRefundList);
        mainPaths.put("client/orderServer/orderRefund/revokeRefund", this::revokeRefund);
        mainPaths.put("client/orderServer/orderRefund/queryRefundLog", this::queryRefundLog);
        mainPaths.put("client/orderServer/orderRefund/getDetailByRefundSn", r -> refundView(refund(user(r), r.get("refundSn"))));
        mainPaths.put("client/orderServer/orderRefund/buyerSend", this::buyerSend);
        mainPaths.put("client/afterSales/submitAfterSales", this::submitAfterSales);
        mainPaths.put("client/order/getAfterOrderList", r -> refundList(r, true));
        mainPaths.put("client/afterSales/getAfterOrderList", r -> refundList(r, false));
        mainPaths.put("client/afterSales/getAfterSalesDetails", this::afterSalesDetails);
        // personal
        mainPaths.put("client/userManager/getPersonalCenter", this::personalCenter);
        mainPaths.put("client/userManager/eidtUser", this::editUser);
        mainPaths.put("client/userManager/getUserInviteDetails", this::inviteDetails);
        mainPaths.put("client/account/getMyAccount", this::myAccount);
        mainPaths.put("client/account/getTouchBalance", this::touchBalance);
        mainPaths.put("client/setting/getRegisterCodes", this::registerCodes);
        mainPaths.put("client/record/getPerformance", this::performance);
        mainPaths.put("client/roleLevel/getRoleLevelDetails", this::roleLevel);
        mainPaths.put("client/opinion/addOpinion", this::addOpinion);
        mainPaths.put("client/message/getMessage", this::getMessage);
        mainPaths.put("client/message/eidtMessage", this::editMessage);
        mainPaths.put("client/statistics/getTeamCenter", this::teamCenter);
        mainPaths.put("client/statistics/getTurnoverByUserId", this::turnover);
    }

    // ================================================================ seed

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("startMs", start + (long) (b.get("startHours").getAsDouble() * HOUR));
            b.addProperty("endMs", start + (long) (b.get("endHours").getAsDouble() * HOUR));
            b.addProperty("startTime", time(l(b, "startMs")));
            b.addProperty("endTime", time(l(b, "endMs")));
            brands.put(s(b, "brandId"), b);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(s(g, "goodsId"), g);
            for (JsonElement se : g.getAsJsonArray("specifications")) {
                JsonObject sp = se.getAsJsonObject();
                sp.addProperty("goodsId", s(g, "goodsId"));
                specs.put(s(sp, "specificationId"), sp);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("createMs", start - 1000 * HOUR);
            for (JsonElement c : u.getAsJsonArray("registerCodes")) {
                JsonObject co = c.getAsJsonObject();
                if (co.has("usedHours")) {
                    co.addProperty("usedTime", time(start + (long) (co.get("usedHours").getAsDouble() * HOUR)));
                }
            }
            for (JsonElement c : u.getAsJsonArray("records")) {
                c.getAsJsonObject().addProperty("payMs", start + (long) (c.getAsJsonObject().get("hours").getAsDouble() * HOUR));
            }
            for (JsonElement c : u.getAsJsonArray("messages")) {
                c.getAsJsonObject().addProperty("creatTime", time(start + (long) (c.getAsJsonObject().get("hours").getAsDouble() * HOUR)));
            }
            users.put(s(u, "userId"), u);
        }
        Map<String, String> companies = companies();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject so = e.getAsJsonObject();
            JsonObject u = users.get(s(so, "userId"));
            JsonObject addr = null;
            for (JsonElement a : u.getAsJsonArray("addresses")) {
                if (s(a.getAsJsonObject(), "id").equals(s(so, "addressId"))) {
                    addr = a.getAsJsonObject();
                }
            }
            List<Object[]> lines = new ArrayList<>();
            for (JsonElement it : so.getAsJsonArray("items")) {
                lines.add(new Object[]{specs.get(s(it.getAsJsonObject(), "specificationId")), i(it.getAsJsonObject(), "num")});
            }
            long created = start + (long) (so.get("hours").getAsDouble() * HOUR);
            JsonObject o = makeOrder(u, addressView(addr != null ? addr : defaultAddress(u)), lines, created, i(so, "orderId"));
            int st = i(so, "status");
            o.addProperty("status", st);
            if (so.has("prevStatus")) {
                o.addProperty("prevStatus", i(so, "prevStatus"));
            }
            if (PAID.contains(st)) {
                o.addProperty("payMs", created + 600_000L);
                o.addProperty("onlinePay", d(o, "actualTotal"));
            }
            if (so.has("logistics")) {
                o.addProperty("logisticsCode", s(so, "logistics"));
                o.addProperty("logisticsName", companies.get(s(so, "logistics")));
                o.addProperty("dvyFlowId", s(so, "dvyFlowId"));
                JsonArray trace = new JsonArray();
                for (JsonElement t : so.getAsJsonArray("trace")) {
                    trace.add(obj("ms", start + (long) (t.getAsJsonObject().get("hours").getAsDouble() * HOUR),
                            "context", s(t.getAsJsonObject(), "context")));
                }
                o.add("trace", trace);
                o.addProperty("dvyMs", l(trace.get(0).getAsJsonObject(), "ms"));
                if (st == 180 || st == 199) {
                    o.addProperty("takeMs", l(trace.get(trace.size() - 1).getAsJsonObject(), "ms"));
                }
            }
            orders.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("refunds")) {
            JsonObject sr = e.getAsJsonObject();
            JsonObject o = findOrder(i(sr, "orderId") + "");
            JsonObject item = o.getAsJsonArray("orderItemList").get(i(sr, "item")).getAsJsonObject();
            long at = start + (long) (sr.get("hours").getAsDouble() * HOUR);
            int orderStatus = i(o, "status");
            JsonObject rf = makeRefund(users.get(s(o, "userId")), o, item, i(sr, "num"), s(sr, "buyerReason"),
                    s(sr, "buyerDesc"), s(sr, "buyerMobile"), "", at);
            String st = s(sr, "status");
            if (!st.equals("215")) {
                rf.addProperty("agreeMs", at + HOUR);
                log(rf, "商家同意退货", "请将商品寄回并填写退货物流信息", at + HOUR);
            }
            if (st.equals("240")) {
                rf.addProperty("sendMs", at + 2 * HOUR);
                rf.addProperty("deyName", "顺丰速运");
                rf.addProperty("deyNu", "SF9000000001");
                log(rf, "买家已发货", "顺丰速运 SF9000000001", at + 2 * HOUR);
                rf.addProperty("finishMs", at + 30 * HOUR);
                log(rf, "退款成功", "退款 ¥" + money(d(rf, "refundAmount")) + " 已原路退回", at + 30 * HOUR);
            }
            rf.addProperty("returnMoneySts", st);
            item.addProperty("returnMoneySts", st);
            o.addProperty("status", orderStatus);
        }
        for (JsonElement e : seed.getAsJsonArray("cloudOrders")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("createTime", time(start + (long) (c.get("hours").getAsDouble() * HOUR)));
            cloudOrders.add(c);
        }
    }

    private Map<String, String> companies() {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("logisticsCompanies")) {
            m.put(s(e.getAsJsonObject(), "code"), s(e.getAsJsonObject(), "name"));
        }
        return m;
    }

    // ================================================================ login

    private JsonObject user(Req r) {
        String id = r.token == null ? null : tokens.get(r.token);
        if (id == null) {
            id = tokens.get(r.get("token"));
        }
        if (id == null) {
            throw new Fail(411, "登录已失效");
        }
        return users.get(id);
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (s(u, "phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private Object loginAnswer(JsonObject u, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "userId"));
        return new Ok(msg, obj("userId", s(u, "userId"), "token", token));
    }

    /** The login answers also carry the token at the top, where NetWorkModel stores it from. */
    private Env withTopToken(Object ok) {
        Ok o = (Ok) ok;
        JsonObject e = env(0, o.msg, json(o.data));
        e.add("token", ((JsonObject) o.data).get("token"));
        return new Env(e);
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Fail(1, "验证码错误");
        }
    }

    private Object getCode(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        // Nothing is texted here; the code reaches only the console and lastCode.
        System.out.println("shop server: SMS code for " + phone + " (type " + r.get("type") + "): " + code);
        return new Ok("验证码已发送", null);
    }

    private Object login(Req r) {
        String phone = r.get("phone");
        checkCode(phone, r.get("code"));
        JsonObject u = userByPhone(phone);
        if (u == null) {
            throw new Fail(201, "该手机号未注册");
        }
        codes.remove(phone);
        return withTopToken(loginAnswer(u, "登录成功"));
    }

    private Object register(Req r) {
        String phone = r.get("phone");
        checkCode(phone, r.get("code"));
        if (userByPhone(phone) != null) {
            throw new Fail(1, "该手机号已注册");
        }
        String invite = r.get("registerCode");
        JsonObject owner = null;
        JsonObject codeObj = null;
        for (JsonObject u : users.values()) {
            for (JsonElement c : u.getAsJsonArray("registerCodes")) {
                if (s(c.getAsJsonObject(), "code").equalsIgnoreCase(invite) && i(c.getAsJsonObject(), "state") == 0) {
                    owner = u;
                    codeObj = c.getAsJsonObject();
                }
            }
        }
        if (codeObj == null) {
            throw new Fail(1, "邀请码无效或已被使用");
        }
        codeObj.addProperty("state", 1);
        codeObj.addProperty("usedPhone", phone);
        codeObj.addProperty("usedTime", time(System.currentTimeMillis()));
        JsonObject u = newUser(phone, "用户" + phone.substring(7), "", s(owner, "userId"));
        codes.remove(phone);
        return withTopToken(loginAnswer(u, "注册成功"));
    }

    private JsonObject newUser(String phone, String name, String portrait, String inviterId) {
        JsonObject u = obj("userId", "" + (++nextId), "phone", phone, "userName", name, "portrait", portrait,
                "level", 1, "inviterId", inviterId, "openId", "", "balance", 0, "freezeRebate", 0,
                "createMs", System.currentTimeMillis());
        JsonArray rc = new JsonArray();
        for (int k = 0; k < 2; k++) {
            rc.add(obj("code", "LMH" + String.format("%05d", random.nextInt(100_000)), "state", 0));
        }
        u.add("registerCodes", rc);
        u.add("records", new JsonArray());
        u.add("messages", new JsonArray());
        u.add("addresses", new JsonArray());
        users.put(s(u, "userId"), u);
        return u;
    }

    private Object weChatLogin(Req r) {
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            throw new Fail(1, "缺少openId");
        }
        for (JsonObject u : users.values()) {
            if (s(u, "openId").equals(openId)) {
                return withTopToken(loginAnswer(u, "登录成功"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("userId", JsonNull.INSTANCE);
        data.add("token", JsonNull.INSTANCE);
        return new Ok("未绑定手机号", data);
    }

    private Object weChatBind(Req r) {
        String phone = r.get("phone");
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            throw new Fail(1, "缺少openId");
        }
        checkCode(phone, r.get("code"));
        JsonObject u = userByPhone(phone);
        if (u != null && !s(u, "openId").isEmpty() && !s(u, "openId").equals(openId)) {
            throw new Fail(1, "该手机号已绑定其他微信");
        }
        if (u == null) {
            u = newUser(phone, r.get("user_name").isEmpty() ? "用户" + phone.substring(7) : r.get("user_name"), r.get("portrait"), "");
        }
        u.addProperty("openId", openId);
        codes.remove(phone);
        return withTopToken(loginAnswer(u, "绑定成功"));
    }

    private Object getToken(Req r) {
        JsonObject u = users.get(r.get("userId"));
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return withTopToken(loginAnswer(u, "成功"));
    }

    // ================================================================ catalogue

    private boolean started(JsonObject b) {
        return l(b, "startMs") <= System.currentTimeMillis();
    }

    private boolean ended(JsonObject b) {
        return l(b, "endMs") <= System.currentTimeMillis();
    }

    private boolean inClassify(JsonObject b, String classifyId) {
        if (classifyId.isEmpty()) {
            return true;
        }
        for (JsonElement c : seed.getAsJsonArray("classifies")) {
            if (s(c.getAsJsonObject(), "classifyId").equals(classifyId) && c.getAsJsonObject().has("all")) {
                return true;
            }
        }
        return s(b, "classifyId").equals(classifyId);
    }

    private JsonArray classifies() {
        JsonArray a = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("classifies")) {
            a.add(obj("classifyId", s(c.getAsJsonObject(), "classifyId"), "classifyName", s(c.getAsJsonObject(), "classifyName")));
        }
        return a;
    }

    private JsonArray banners(String classifyId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            String c = s(e.getAsJsonObject(), "classifyId");
            if (c.isEmpty() || c.equals(classifyId)) {
                a.add(e);
            }
        }
        return a;
    }

    private Object getClassify(Req r) {
        JsonObject o = new JsonObject();
        o.add("classifies", classifies());
        o.add("banners", banners(""));
        return o;
    }

    private Object getHomeList(Req r) {
        JsonObject o = new JsonObject();
        o.add("classifies", classifies());
        o.add("banners", banners(r.get("classifyId")));
        o.add("home", seed.get("home"));
        return o;
    }

    private JsonObject brandSummary(JsonObject b) {
        return obj("brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "brandLogo", s(b, "brandLogo"),
                "startTime", s(b, "startTime"), "endTime", s(b, "endTime"));
    }

    private List<JsonObject> goodsOf(String brandId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (s(g, "brandId").equals(brandId)) {
                l.add(g);
            }
        }
        return l;
    }

    private int stock(JsonObject g) {
        int n = 0;
        for (JsonElement sp : g.getAsJsonArray("specifications")) {
            n += i(sp.getAsJsonObject(), "repertory");
        }
        return n;
    }

    private Object getMoreBrand(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : brands.values()) {
            if (started(b) && !ended(b) && inClassify(b, r.get("classifyId"))) {
                JsonObject o = brandSummary(b);
                JsonArray gs = new JsonArray();
                for (JsonObject g : goodsOf(s(b, "brandId"))) {
                    if (gs.size() < 3) {
                        gs.add(obj("goodsId", s(g, "goodsId"), "url", g.getAsJsonArray("pics").get(0).getAsString(), "repertory", stock(g)));
                    }
                }
                o.add("goods", gs);
                out.add(o);
            }
        }
        return obj("brands", json(ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 10))));
    }

    private Object getLeftTotalBrand(Req r) {
        List<JsonObject> out = new ArrayList<>();
        boolean notice = r.get("type").equals("2");
        String key = r.get("key");
        List<JsonObject> sorted = new ArrayList<>(brands.values());
        sorted.sort(Comparator.comparingLong(b -> l(b, "startMs")));
        for (JsonObject b : sorted) {
            if (!ended(b) && (!notice || !started(b)) && s(b, "brandName").contains(key)) {
                out.add(brandSummary(b));
            }
        }
        return ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 50));
    }

    /** One goods item in the shape every goods bean reads (brand detail, activity, search, detail). */
    private JsonObject goodsView(JsonObject g) {
        JsonObject b = brands.get(s(g, "brandId"));
        JsonObject first = g.getAsJsonArray("specifications").get(0).getAsJsonObject();
        JsonObject o = obj("goodsId", s(g, "goodsId"), "brandId", s(b, "brandId"), "goodsSn", s(g, "goodsSn"),
                "goodsName", s(g, "goodsName"), "goodsDesc", s(g, "goodsDesc"), "goodsNote", s(g, "goodsNote"),
                "sellPrice", d(first, "sellPrice"), "marketPrice", d(first, "marketPrice"),
                "recommendedPrice", d(first, "recommendedPrice"), "brandName", s(b, "brandName"),
                "brand_name", s(b, "brandName"), "brandLogo", s(b, "brandLogo"));
        JsonArray sp = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("specifications")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.remove("goodsId");
            x.addProperty("addCount", 1);
            sp.add(x);
        }
        JsonArray pics = new JsonArray();
        int k = 0;
        for (JsonElement p : g.getAsJsonArray("pics")) {
            pics.add(obj("url", p.getAsString(), "isMain", k++ == 0 ? 1 : 0));
        }
        o.add("specifications", sp);
        o.add("goodsSpecifications", sp);
        o.add("goodsPicList", pics);
        o.add("goodsPics", pics);
        return o;
    }

    /** The short goods card that doubles as FindShortVideoBean. */
    private JsonObject goodsCard(JsonObject g) {
        JsonObject v = goodsView(g);
        return obj("id", s(g, "goodsId"), "picUrl", g.getAsJsonArray("pics").get(0).getAsString(), "title", s(g, "goodsName"),
                "sellPrice", d(v, "sellPrice"), "marketPrice", d(v, "marketPrice"), "recommendedPrice", d(v, "recommendedPrice"),
                "brandName", s(v, "brandName"), "brandLogo", s(v, "brandLogo"));
    }

    private Object getGoodsInfoDtoList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            JsonObject b = brands.get(s(g, "brandId"));
            if (started(b) && !ended(b) && inClassify(b, r.get("classifyId"))) {
                out.add(goodsCard(g));
            }
        }
        return ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 10));
    }

    private Object getGoodsDetail(Req r) {
        JsonObject g = goods.get(r.get("goodsId"));
        if (g == null) {
            return new Ok("商品不存在", null);
        }
        JsonObject b = brands.get(s(g, "brandId"));
        JsonObject o = goodsView(g);
        o.addProperty("startTime", s(b, "startTime"));
        o.addProperty("endTime", s(b, "endTime"));
        o.addProperty("phone", s(b, "phone"));
        return o;
    }

    private Object getBrandDetail(Req r) {
        JsonObject b = brands.get(r.get("brandId"));
        if (b == null) {
            throw new Fail(1, "品牌不存在");
        }
        if (!started(b)) {
            throw new Fail(403, "该品牌暂未排期，开始时间 " + s(b, "startTime"));
        }
        List<JsonObject> gs = new ArrayList<>();
        for (JsonObject g : goodsOf(s(b, "brandId"))) {
            gs.add(goodsView(g));
        }
        JsonObject o = brandSummary(b);
        o.addProperty("goodsCount", gs.size());
        o.addProperty("brandDetails", s(b, "brandDetails"));
        o.addProperty("phone", s(b, "phone"));
        o.add("goodsList", json(ShopServer.page(gs, r.getInt("page", 1), r.getInt("limit", 10))));
        return o;
    }

    private Object getActivityDetails(Req r) {
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "activityId").equals(r.get("activityId"))) {
                if (start + (long) (a.get("endHours").getAsDouble() * HOUR) <= System.currentTimeMillis()) {
                    throw new Fail(400, "活动已结束");
                }
                JsonArray gl = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("goodsIds")) {
                    gl.add(goodsView(goods.get(id.getAsString())));
                }
                JsonObject o = obj("activityId", s(a, "activityId"), "name", s(a, "name"), "desc", s(a, "desc"), "url", s(a, "url"));
                o.add("goodsList", gl);
                return o;
            }
        }
        throw new Fail(1, "活动不存在");
    }

    private Object getHotSearch(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement k : seed.getAsJsonArray("hotSearch")) {
            a.add(obj("key", k.getAsString()));
        }
        return a;
    }

    private Object toSearch(Req r) {
        String key = r.get("key").toLowerCase();
        if (key.isEmpty()) {
            throw new Fail(1, "请输入搜索关键字");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            JsonObject b = brands.get(s(g, "brandId"));
            String text = (s(g, "goodsName") + " " + s(g, "goodsDesc") + " " + s(b, "brandName")).toLowerCase();
            if (!ended(b) && started(b) && text.contains(key)) {
                out.add(goodsView(g));
            }
        }
        return ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 10));
    }

    private Object getClause(Req r) {
        JsonElement c = seed.getAsJsonObject("clauses").get(r.get("clauseType"));
        if (c == null) {
            throw new Fail(1, "条款不存在");
        }
        JsonArray a = new JsonArray();
        if (!c.getAsString().isEmpty()) { // a clause with no text yet has no row
            a.add(obj("clauseType", r.get("clauseType"), "content", c.getAsString()));
        }
        return a;
    }

    private Object uploadImage(Req r) {
        if (r.file == null || r.file.length == 0) {
            throw new Fail(1, "请选择要上传的图片");
        }
        String fn = r.fileName == null ? "" : r.fileName.toLowerCase();
        String name = UUID.randomUUID().toString().replace("-", "") + (fn.endsWith(".png") ? ".png" : ".jpg");
        uploads.put(name, r.file);
        String url = base + "upload/" + name;
        return new Ok("上传成功", obj("src", url, "httpsUrl", url));
    }

    // ---------------------------------------------------------------- find (second port)

    private JsonObject liveView(JsonObject lv) {
        JsonObject o = lv.deepCopy();
        o.remove("startHours");
        o.remove("goodsIds");
        o.remove("notice");
        o.addProperty("startTime", time(start + (long) (lv.get("startHours").getAsDouble() * HOUR)));
        o.addProperty("status", lv.get("notice").getAsBoolean() ? 0 : 1);
        return o;
    }

    private Object lives(Req r, boolean notice) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            JsonObject lv = e.getAsJsonObject();
            if (lv.get("notice").getAsBoolean() == notice && s(lv, "title").contains(r.get("keyWord"))) {
                out.add(liveView(lv));
            }
        }
        return ShopServer.page(out, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
    }

    private Object liveDetail(Req r) {
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            if (s(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                JsonObject o = liveView(e.getAsJsonObject());
                JsonArray gl = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("goodsIds")) {
                    gl.add(goodsCard(goods.get(id.getAsString())));
                }
                o.add("goodsList", gl);
                return o;
            }
        }
        throw new Fail(1, "直播不存在");
    }

    private JsonObject shortVideoView(JsonObject v) {
        JsonObject o = goodsCard(goods.get(s(v, "goodsId")));
        o.addProperty("id", s(v, "id"));
        o.addProperty("goodsId", s(v, "goodsId"));
        o.addProperty("title", s(v, "title"));
        o.addProperty("videoUrl", s(v, "videoUrl"));
        return o;
    }

    private Object shortVideos(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("shortVideos")) {
            if (s(e.getAsJsonObject(), "title").contains(r.get("keyWord"))) {
                out.add(shortVideoView(e.getAsJsonObject()));
            }
        }
        return ShopServer.page(out, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
    }

    private Object shortVideoDetail(Req r) {
        for (JsonElement e : seed.getAsJsonArray("shortVideos")) {
            if (s(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                JsonObject o = shortVideoView(e.getAsJsonObject());
                o.addProperty("goodsName", s(goods.get(s(e.getAsJsonObject(), "goodsId")), "goodsName"));
                return o;
            }
        }
        throw new Fail(1, "视频不存在");
    }

    private Object logistics(Req r) {
        for (JsonObject o : orders) {
            if (o.has("trace") && s(o, "dvyFlowId").equals(r.get("num"))) {
                JsonArray list = new JsonArray();
                JsonArray trace = o.getAsJsonArray("trace");
                for (int k = trace.size() - 1; k >= 0; k--) {
                    String t = time(l(trace.get(k).getAsJsonObject(), "ms"));
                    list.add(obj("ftime", t, "time", t, "context", s(trace.get(k).getAsJsonObject(), "context")));
                }
                JsonObject d = obj("message", "ok", "com", s(o, "logisticsCode"), "nu", s(o, "dvyFlowId"),
                        "state", i(o, "status") >= 180 ? 3 : 0);
                d.add("data", list);
                return d;
            }
        }
        throw new Fail(1, "暂无物流信息");
    }

    // ================================================================ cart

    private JsonObject ongoingSpec(String specId) {
        JsonObject sp = specs.get(specId);
        if (sp == null) {
            throw new Fail(1, "商品规格不存在");
        }
        JsonObject b = brands.get(s(goods.get(s(sp, "goodsId")), "brandId"));
        if (!started(b)) {
            throw new Fail(1, "该品牌活动尚未开始");
        }
        if (ended(b)) {
            throw new Fail(1, "该品牌活动已结束");
        }
        return sp;
    }

    private Object addCart(Req r) {
        JsonObject u = user(r);
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String specId = first(body, "goodsSpecificationsId", "goodsSpecificationId", "specificationId", "specId");
        int num = body.has("num") ? body.get("num").getAsInt() : 1;
        if (num < 1) {
            throw new Fail(1, "数量不正确");
        }
        JsonObject sp = ongoingSpec(specId);
        int inCart = 0;
        for (JsonObject c : carts) {
            if (s(c, "userId").equals(s(u, "userId")) && s(c, "specificationId").equals(specId)) {
                inCart++;
            }
        }
        if (inCart + num > i(sp, "repertory")) {
            throw new Fail(1, "库存不足");
        }
        JsonObject g = goods.get(s(sp, "goodsId"));
        for (int k = 0; k < num; k++) {
            carts.add(obj("cartId", "" + (++nextId), "userId", s(u, "userId"), "specificationId", specId,
                    "goodsId", s(g, "goodsId"), "brandId", s(g, "brandId"), "price", d(sp, "sellPrice")));
        }
        return new Ok("加入购物车成功", null);
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && !o.get(n).isJsonNull() && !o.get(n).getAsString().isEmpty()) {
                return o.get(n).getAsString();
            }
        }
        return "";
    }

    private Object getCarts(Req r) {
        JsonObject u = user(r);
        Map<String, Map<String, List<JsonObject>>> byBrand = new LinkedHashMap<>();
        for (JsonObject c : carts) {
            if (s(c, "userId").equals(s(u, "userId"))) {
                byBrand.computeIfAbsent(s(c, "brandId"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(s(c, "specificationId"), k -> new ArrayList<>()).add(c);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<JsonObject>>> e : byBrand.entrySet()) {
            JsonObject b = brands.get(e.getKey());
            JsonObject group = obj("brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "brandUrl", s(b, "brandLogo"), "expend", false);
            JsonArray lines = new JsonArray();
            for (List<JsonObject> units : e.getValue().values()) {
                JsonObject sp = specs.get(s(units.get(0), "specificationId"));
                JsonObject g = goods.get(s(sp, "goodsId"));
                JsonArray ids = new JsonArray();
                for (JsonObject c : units) {
                    ids.add(s(c, "cartId"));
                }
                JsonObject line = obj("goodsId", s(g, "goodsId"), "goodsSpecificationsId", s(sp, "specificationId"),
                        "goodsName", s(g, "goodsName"), "goodsSpecifications", s(sp, "specificationName"),
                        "goodsUrl", g.getAsJsonArray("pics").get(0).getAsString(), "brandId", s(b, "brandId"),
                        "brandName", s(b, "brandName"), "brandUrl", s(b, "brandLogo"), "price", d(units.get(0), "price"),
                        "num", units.size());
                line.add("cartIds", ids);
                lines.add(line);
            }
            group.add("cartList", lines);
            out.add(group);
        }
        return ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 10));
    }

    /** The user's cart units named by a comma list of cart ids; fails if any is unknown. */
    private List<JsonObject> cartUnits(JsonObject u, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject found = null;
            for (JsonObject c : carts) {
                if (s(c, "cartId").equals(id.trim()) && s(c, "userId").equals(s(u, "userId"))) {
                    found = c;
                }
            }
            if (found == null) {
                throw new Fail(1, "购物车商品不存在：" + id.trim());
            }
            out.add(found);
        }
        if (out.isEmpty()) {
            throw new Fail(1, "请选择商品");
        }
        return out;
    }

    private Object deleteCart(Req r) {
        carts.removeAll(cartUnits(user(r), r.get("cartIds")));
        return new Ok("删除成功", null);
    }

    // ================================================================ orders

    private JsonObject defaultAddress(JsonObject u) {
        JsonArray as = u.getAsJsonArray("addresses");
        for (JsonElement a : as) {
            if (i(a.getAsJsonObject(), "isDefault") == 1) {
                return a.getAsJsonObject();
            }
        }
        return as.size() > 0 ? as.get(0).getAsJsonObject()
                : obj("name", s(u, "userName"), "phone", s(u, "phone"), "provinceId", "广东省", "cityId", "深圳市", "areaId", "南山区", "address", "");
    }

    private static JsonObject addressView(JsonObject a) {
        return obj("receiver", s(a, "name"), "mobile", s(a, "phone"), "province", s(a, "provinceId"),
                "city", s(a, "cityId"), "area", s(a, "areaId"), "addr", s(a, "address"));
    }

    /** An unpaid order of one brand; lines are {spec, num}. */
    private JsonObject makeOrder(JsonObject u, JsonObject address, List<Object[]> lines, long created, int id) {
        JsonObject sp0 = (JsonObject) lines.get(0)[0];
        JsonObject b = brands.get(s(goods.get(s(sp0, "goodsId")), "brandId"));
        String number = "O" + (100000 + id);
        JsonArray items = new JsonArray();
        double total = 0;
        int nums = 0;
        for (Object[] line : lines) {
            JsonObject sp = (JsonObject) line[0];
            int n = (Integer) line[1];
            JsonObject g = goods.get(s(sp, "goodsId"));
            items.add(obj("orderItemId", ++nextId, "orderNumber", number, "goodsId", s(g, "goodsId"),
                    "specificationId", s(sp, "specificationId"), "pic", g.getAsJsonArray("pics").get(0).getAsString(),
                    "prodName", s(g, "goodsName"), "skuName", s(sp, "specificationName"), "price", d(sp, "sellPrice"),
                    "prodCount", n));
            items.get(items.size() - 1).getAsJsonObject().add("returnMoneySts", JsonNull.INSTANCE);
            total += d(sp, "sellPrice") * n;
            nums += n;
        }
        double freight = seed.get("postage").getAsDouble();
        JsonObject o = obj("orderId", id, "orderNumber", number, "userId", s(u, "userId"), "status", 110,
                "brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "brandLogo", s(b, "brandLogo"),
                "createMs", created, "productNums", nums, "total", round(total), "freightAmount", freight,
                "actualTotal", round(total + freight), "balancePay", 0, "onlinePay", 0,
                "logisticsCode", "", "logisticsName", "", "dvyFlowId", "", "deleted", false);
        o.add("orderAddress", address);
        o.add("orderItemList", items);
        return o;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        for (String k : new String[]{"createMs", "payMs", "dvyMs", "takeMs", "trace", "deleted", "prevStatus"}) {
            v.remove(k);
        }
        v.addProperty("createTime", time(l(o, "createMs")));
        v.addProperty("payTime", o.has("payMs") ? time(l(o, "payMs")) : "");
        v.addProperty("dvyTime", o.has("dvyMs") ? time(l(o, "dvyMs")) : "");
        v.addProperty("takeTime", o.has("takeMs") ? time(l(o, "takeMs")) : "");
        v.addProperty("check", false);
        boolean canApply = false;
        for (JsonElement it : o.getAsJsonArray("orderItemList")) {
            canApply |= !openRefund(it.getAsJsonObject());
        }
        int st = i(o, "status");
        v.addProperty("isApplyRefund", (st == 140 || st == 180) && canApply);
        if (st == 110) {
            // unpaid: what the buyer's balance would pay now, and what is left to pay online
            double online = rest(users.get(s(o, "userId")), Collections.singletonList(o));
            v.addProperty("balancePay", round(d(o, "actualTotal") - online));
            v.addProperty("onlinePay", online);
        }
        return v;
    }

    private static boolean openRefund(JsonObject item) {
        String st = s(item, "returnMoneySts");
        return !st.isEmpty() && !st.equals("210") && !st.equals("250");
    }

    private JsonObject findOrder(String idOrNumber) {
        for (JsonObject o : orders) {
            if ((i(o, "orderId") + "").equals(idOrNumber) || s(o, "orderNumber").equals(idOrNumber)) {
                return o;
            }
        }
        return null;
    }

    /** The user's (not deleted) order by id or order number. */
    private JsonObject order(JsonObject u, String idOrNumber) {
        JsonObject o = findOrder(idOrNumber.trim());
        if (o == null || !s(o, "userId").equals(s(u, "userId")) || o.get("deleted").getAsBoolean()) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }

    private Object orderDetailNew(Req r) {
        return orderView(order(user(r), r.path.substring("client/orderNew/withRefund/".length())));
    }

    private Object getOrderCount(Req r) {
        Set<String> b = new HashSet<>();
        for (JsonObject c : cartUnits(user(r), r.get("cartIds"))) {
            b.add(s(c, "brandId"));
        }
        return "" + b.size();
    }

    private Object submitOrder(Req r, String key) {
        JsonObject u = user(r);
        List<JsonObject> units = cartUnits(u, r.get(key));
        JsonObject addr = null;
        for (JsonElement a : u.getAsJsonArray("addresses")) {
            if (s(a.getAsJsonObject(), "id").equals(r.get("addressId"))) {
                addr = a.getAsJsonObject();
            }
        }
        if (addr == null) {
            throw new Fail(1, "请选择收货地址");
        }
        Map<String, Map<String, Integer>> byBrand = new LinkedHashMap<>();
        for (JsonObject c : units) {
            byBrand.computeIfAbsent(s(c, "brandId"), k -> new LinkedHashMap<>()).merge(s(c, "specificationId"), 1, Integer::sum);
        }
        for (Map<String, Integer> m : byBrand.values()) {
            for (Map.Entry<String, Integer> e : m.entrySet()) {
                JsonObject sp = ongoingSpec(e.getKey());
                if (i(sp, "repertory") < e.getValue()) {
                    throw new Fail(1, goods.get(s(sp, "goodsId")).get("goodsName").getAsString() + " 库存不足");
                }
            }
        }
        List<String> numbers = new ArrayList<>();
        for (Map<String, Integer> m : byBrand.values()) {
            List<Object[]> lines = new ArrayList<>();
            for (Map.Entry<String, Integer> e : m.entrySet()) {
                JsonObject sp = specs.get(e.getKey());
                sp.addProperty("repertory", i(sp, "repertory") - e.getValue());
                lines.add(new Object[]{sp, e.getValue()});
            }
            JsonObject o = makeOrder(u, addressView(addr), lines, System.currentTimeMillis(), ++nextId);
            orders.add(o);
            numbers.add(s(o, "orderNumber"));
        }
        carts.removeAll(units);
        return new Ok("下单成功", String.join(",", numbers));
    }

    private List<JsonObject> myOrders(JsonObject u, Set<Integer> statuses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (s(o, "userId").equals(s(u, "userId")) && !o.get("deleted").getAsBoolean()
                    && (statuses.isEmpty() || statuses.contains(i(o, "status")))) {
                out.add(orderView(o));
            }
        }
        out.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return out;
    }

    private static Set<Integer> statuses(String list) {
        Set<Integer> s = new HashSet<>();
        for (String p : list.split(",")) {
            if (!p.trim().isEmpty() && !p.trim().equals("0")) {
                s.add(Integer.parseInt(p.trim()));
            }
        }
        return s;
    }

    private Object pageOrderDtoList(Req r) {
        return ShopServer.page(myOrders(user(r), statuses(r.get("status"))), r.getInt("page", 1), r.getInt("limit", 10));
    }

    private Object getOrderList(Req r) {
        return ShopServer.page(myOrders(user(r), statuses(r.get("statue"))), r.getInt("page", 1), r.getInt("limit", 10));
    }

    private void restock(JsonObject o) {
        for (JsonElement it : o.getAsJsonArray("orderItemList")) {
            JsonObject sp = specs.get(s(it.getAsJsonObject(), "specificationId"));
            sp.addProperty("repertory", i(sp, "repertory") + i(it.getAsJsonObject(), "prodCount"));
        }
    }

    private Object cancelOrder(Req r) {
        JsonObject u = user(r);
        JsonObject o = order(u, r.get("orderId"));
        int st = i(o, "status");
        if (st == 110) {
            o.addProperty("status", 116);
        } else if (st == 120) {
            o.addProperty("status", 118);
            double back = d(o, "actualTotal");
            u.addProperty("balance", round(d(u, "balance") + back));
            u.getAsJsonArray("records").add(obj("type", 2, "outTradeNo", "", "orderId", s(o, "orderNumber"),
                    "payPrice", back, "payMs", System.currentTimeMillis()));
        } else {
            throw new Fail(1, "当前订单状态不能取消");
        }
        o.addProperty("cancelReason", r.get("cancelReason"));
        restock(o);
        return new Ok("订单已取消", null);
    }

    private Object move(Req r, int from, int to, String msg) {
        JsonObject o = order(user(r), r.get("orderId"));
        if (i(o, "status") != from) {
            throw new Fail(1, "当前订单状态不能进行此操作");
        }
        o.addProperty("status", to);
        if (to == 180) {
            o.addProperty("takeMs", System.currentTimeMillis());
        }
        return new Ok(msg, null);
    }

    private Object deleteOrder(Req r) {
        JsonObject o = order(user(r), r.get("orderId"));
        int st = i(o, "status");
        if (st != 199 && st != 190 && (st < 115 || st > 118)) {
            throw new Fail(1, "只能删除已完成或已取消的订单");
        }
        o.addProperty("deleted", true);
        return new Ok("删除成功", null);
    }

    /** The unpaid orders a payment request names (orderId and orderNumber may be comma lists). */
    private List<JsonObject> payable(Req r) {
        JsonObject u = user(r);
        String ids = r.get("orderNumber").isEmpty() ? r.get("orderId") : r.get("orderNumber");
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject o = order(u, id);
                if (i(o, "status") != 110) {
                    throw new Fail(1, "订单" + s(o, "orderNumber") + "不是待付款状态");
                }
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new Fail(1, "订单不存在");
        }
        return out;
    }

    private static double due(List<JsonObject> os) {
        double t = 0;
        for (JsonObject o : os) {
            t += d(o, "actualTotal") - d(o, "balancePay");
        }
        return round(t);
    }

    /**
     * Alipay order string for the SDK; the payment service answers unpaid, so no order changes.
     * When the balance covers what is due, the orders are paid from it instead, and the answer is
     * a failure whose message says so ("余额支付成功"), which is how the app's pay screens read it.
     */
    private Object aliPay(Req r) {
        List<JsonObject> os = payable(r);
        List<String> nums = new ArrayList<>();
        for (JsonObject o : os) {
            nums.add(s(o, "orderNumber"));
        }
        JsonObject u = user(r);
        double due = due(os);
        if (d(u, "balance") >= due) {
            long now = System.currentTimeMillis();
            u.getAsJsonArray("records").add(obj("type", 7, "outTradeNo", "B" + now, "orderId", String.join(",", nums),
                    "payPrice", due, "payMs", now));
            u.addProperty("balance", round(d(u, "balance") - due));
            for (JsonObject o : os) {
                o.addProperty("balancePay", d(o, "actualTotal"));
                o.addProperty("status", 120);
                o.addProperty("payMs", now);
            }
            throw new Fail(1, "余额支付成功");
        }
        // The sign is fixed text, and Alipay's SDK checks an RSA2 signature over the order string,
        // so this string cannot pay through Alipay itself.
        String info = "app_id=shop-stand-in&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + time(System.currentTimeMillis())
                + "&biz_content={\"out_trade_no\":\"" + String.join(",", nums) + "\",\"total_amount\":\"" + money(rest(u, os))
                + "\",\"subject\":\"商城订单\"}&sign_type=RSA2&sign=unsigned";
        return new Ok("成功", info);
    }

    /** What is left to pay online once the balance has paid what it can, as the order view says. */
    private static double rest(JsonObject u, List<JsonObject> os) {
        return round(Math.max(0, due(os) - d(u, "balance")));
    }

    /** WeChat prepay fields; the payment service answers unpaid, so no order changes. */
    private Object wxPay(Req r) {
        List<JsonObject> os = payable(r);
        JsonObject u = user(r);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The sign is fixed text, and WeChat Pay checks a signature over these fields.
        return obj("appid", "wx-shop-stand-in", "partnerid", "shop-partner", "prepayid", "wx" + nonce.substring(0, 20),
                "noncestr", nonce, "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay",
                "sign", "unsigned", "totalFee", money(rest(u, os)));
    }

    // ---------------------------------------------------------------- cloud (mini program) orders

    private JsonObject cloudView(JsonObject c) {
        JsonObject b = brands.get(s(c, "brandId"));
        JsonObject u = users.get(s(c, "userId"));
        JsonObject a = defaultAddress(u);
        JsonObject v = obj("preorderId", s(c, "preorderId"), "preorderNumber", "P" + (100000 + Integer.parseInt(s(c, "preorderId"))),
                "userId", s(c, "userId"), "brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "brandLogo", s(b, "brandLogo"),
                "brandPic", s(b, "brandLogo"), "state", i(c, "state"), "nickName", s(c, "nickName"), "openid", s(c, "openid"),
                "createTime", s(c, "createTime"), "orderNumber", s(c, "orderNumber"), "orderTime", s(c, "orderTime"),
                "logisticsInfo", s(c, "logisticsInfo"), "province", s(a, "provinceId"), "city", s(a, "cityId"),
                "area", s(a, "areaId"), "address", s(a, "address"), "peopleName", s(a, "name"), "phone", s(a, "phone"));
        JsonArray gl = new JsonArray();
        double total = 0;
        for (JsonElement e : c.getAsJsonArray("items")) {
            JsonObject sp = specs.get(s(e.getAsJsonObject(), "specificationId"));
            JsonObject g = goods.get(s(sp, "goodsId"));
            int n = i(e.getAsJsonObject(), "num");
            gl.add(obj("goodId", s(g, "goodsId"), "goodsName", s(g, "goodsName"), "specificationId", s(sp, "specificationId"),
                    "specificationName", s(sp, "specificationName"), "sellPrice", d(sp, "sellPrice"), "marketPrice", d(sp, "marketPrice"),
                    "recommendedPrice", d(sp, "recommendedPrice"), "num", n, "pic", g.getAsJsonArray("pics").get(0).getAsString(),
                    "openId", s(c, "openid")));
            total += d(sp, "sellPrice") * n;
        }
        v.add("goodsList", gl);
        v.addProperty("sellpriceTotal", round(total));
        return v;
    }

    private JsonObject cloudOrder(JsonObject u, String id) {
        for (JsonObject c : cloudOrders) {
            if (s(c, "preorderId").equals(id) && s(c, "userId").equals(s(u, "userId"))) {
                return c;
            }
        }
        throw new Fail(1, "意向单不存在");
    }

    private Object cloudList(Req r) {
        JsonObject u = user(r);
        int st = r.getInt("status", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cloudOrders) {
            if (s(c, "userId").equals(s(u, "userId")) && (st == 0 || i(c, "state") == st)) {
                out.add(cloudView(c));
            }
        }
        return ShopServer.page(out, r.getInt("current", 1), r.getInt("size", 10));
    }

    private Object cloudCancel(Req r) {
        JsonObject c = cloudOrder(user(r), r.get("preOrderId"));
        if (i(c, "state") != 1) {
            throw new Fail(1, "只能取消待处理的意向单");
        }
        c.addProperty("state", 3);
        return new Ok("已取消", null);
    }

    private Object cloudSubmit(Req r) {
        JsonObject u = user(r);
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonObject c = cloudOrder(u, first(body, "preorderId"));
        if (i(c, "state") != 1) {
            throw new Fail(1, "该意向单已处理");
        }
        List<Object[]> lines = new ArrayList<>();
        JsonArray gl = body.has("goodsList") ? body.getAsJsonArray("goodsList") : c.getAsJsonArray("items");
        for (JsonElement e : gl) {
            JsonObject sp = ongoingSpec(first(e.getAsJsonObject(), "specificationId"));
            int n = e.getAsJsonObject().get("num").getAsInt();
            if (i(sp, "repertory") < n) {
                throw new Fail(1, "库存不足");
            }
            lines.add(new Object[]{sp, n});
        }
        JsonObject a = body.has("address") ? body.getAsJsonObject("address") : new JsonObject();
        JsonObject addr = obj("receiver", first(a, "peopleName"), "mobile", first(a, "phone"), "province", first(a, "province"),
                "city", first(a, "city"), "area", first(a, "area"), "addr", first(a, "address"));
        for (Object[] line : lines) {
            JsonObject sp = (JsonObject) line[0];
            sp.addProperty("repertory", i(sp, "repertory") - (Integer) line[1]);
        }
        JsonObject o = makeOrder(u, addr, lines, System.currentTimeMillis(), ++nextId);
        // cloud orders carry no postage (the app charges and shows sellpriceTotal only)
        o.addProperty("freightAmount", 0);
        o.addProperty("actualTotal", d(o, "total"));
        orders.add(o);
        c.addProperty("state", 2);
        c.addProperty("orderNumber", s(o, "orderNumber"));
        c.addProperty("orderTime", time(System.currentTimeMillis()));
        return new Ok("下单成功", s(o, "orderNumber"));
    }

    // ================================================================ addresses

    private Object updateAddress(Req r) {
        JsonObject u = user(r);
        JsonArray as = u.getAsJsonArray("addresses");
        for (String k : new String[]{"name", "phone", "provinceId", "cityId", "areaId", "address"}) {
            if (r.get(k).isEmpty()) {
                throw new Fail(1, "请填写完整的地址信息");
            }
        }
        JsonObject a = null;
        if (!r.get("id").isEmpty()) {
            for (JsonElement e : as) {
                if (s(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                    a = e.getAsJsonObject();
                }
            }
            if (a == null) {
                throw new Fail(1, "地址不存在");
            }
        } else {
            a = obj("id", "" + (++nextId));
            as.add(a);
        }
        for (String k : new String[]{"name", "phone", "provinceId", "cityId", "areaId", "address"}) {
            a.addProperty(k, r.get(k));
        }
        a.addProperty("isTake", r.getInt("isTake", 0));
        boolean def = r.getInt("isDefault", 0) == 1 || as.size() == 1;
        if (def) {
            for (JsonElement e : as) {
                e.getAsJsonObject().addProperty("isDefault", 0);
            }
        }
        a.addProperty("isDefault", def ? 1 : 0);
        return new Ok("保存成功", null);
    }

    private Object deleteAddress(Req r) {
        JsonArray as = user(r).getAsJsonArray("addresses");
        for (int k = 0; k < as.size(); k++) {
            JsonObject a = as.get(k).getAsJsonObject();
            if (s(a, "id").equals(r.get("addressId"))) {
                as.remove(k);
                if (i(a, "isDefault") == 1 && as.size() > 0) {
                    as.get(0).getAsJsonObject().addProperty("isDefault", 1);
                }
                return new Ok("删除成功", null);
            }
        }
        throw new Fail(1, "地址不存在");
    }

    // ================================================================ after-sales

    private JsonObject makeRefund(JsonObject u, JsonObject o, JsonObject item, int num, String reason, String desc,
                                  String mobile, String photos, long at) {
        JsonObject rf = obj("refundId", ++nextId, "refundSn", "R" + (100000 + nextId), "orderId", i(o, "orderId"),
                "orderNumber", s(o, "orderNumber"), "orderItemId", i(item, "orderItemId"), "userId", s(u, "userId"),
                "goodsNum", num, "refundAmount", round(d(item, "price") * num), "returnMoneySts", "215",
                "buyerReason", reason, "buyerDesc", desc, "buyerMobile", mobile, "photoFiles", photos, "applyType", 2,
                "goodsName", s(item, "prodName"), "goodsPic", s(item, "pic"), "skuName", s(item, "skuName"),
                "brandName", s(o, "brandName"), "brandPic", s(o, "brandLogo"), "createMs", at,
                "deyName", "", "deyNu", "", "imgs", "", "senderRemarks", "");
        rf.add("logs", new JsonArray());
        log(rf, "买家申请退货退款", "退货原因：" + reason + "，数量：" + num, at);
        refunds.add(rf);
        item.addProperty("returnMoneySts", "215");
        if (i(o, "status") != 160) {
            o.addProperty("prevStatus", i(o, "status"));
            o.addProperty("status", 160);
        }
        return rf;
    }

    private void log(JsonObject rf, String node, String message, long at) {
        rf.getAsJsonArray("logs").add(obj("nodeName", node, "nodeMessage", message, "createTime", time(at)));
    }

    private JsonObject refundView(JsonObject rf) {
        JsonObject v = rf.deepCopy();
        for (String k : new String[]{"createMs", "agreeMs", "sendMs", "finishMs"}) {
            v.remove(k);
            v.addProperty(k.replace("Ms", "Time"), rf.has(k) ? time(l(rf, k)) : "");
        }
        v.addProperty("applyTime", time(l(rf, "createMs")));
        return v;
    }

    private JsonObject refund(JsonObject u, String refundSn) {
        for (JsonObject rf : refunds) {
            if ((s(rf, "refundSn").equals(refundSn) || (i(rf, "refundId") + "").equals(refundSn)) && s(rf, "userId").equals(s(u, "userId"))) {
                return rf;
            }
        }
        throw new Fail(1, "售后单不存在");
    }

    private JsonObject item(JsonObject o, String itemId) {
        for (JsonElement it : o.getAsJsonArray("orderItemList")) {
            if ((i(it.getAsJsonObject(), "orderItemId") + "").equals(itemId)) {
                return it.getAsJsonObject();
            }
        }
        throw new Fail(1, "订单商品不存在");
    }

    private Object applyRefund(Req r) {
        JsonObject u = user(r);
        JsonObject o = order(u, r.get("orderNumber"));
        if (!Arrays.asList(130, 140, 160, 180).contains(i(o, "status"))) {
            throw new Fail(1, "当前订单状态不能申请售后");
        }
        JsonObject it = item(o, r.get("itemId"));
        if (openRefund(it)) {
            throw new Fail(1, "该商品已在售后中");
        }
        int num = r.getInt("num", 0);
        if (num < 1 || num > i(it, "prodCount")) {
            throw new Fail(1, "申请数量不正确");
        }
        if (r.get("buyerReason").isEmpty()) {
            throw new Fail(1, "请选择退货原因");
        }
        JsonObject rf = makeRefund(u, o, it, num, r.get("buyerReason"), r.get("buyerDesc"), r.get("buyerMobile"),
                r.get("photoFiles"), System.currentTimeMillis());
        return new Ok("申请已提交", obj("refundSn", s(rf, "refundSn"), "refundId", i(rf, "refundId")));
    }

    private List<JsonObject> myRefunds(JsonObject u, int dealing) {
        List<String> open = Arrays.asList("215", "220", "225", "230", "235");
        List<JsonObject> out = new ArrayList<>();
        for (int k = refunds.size() - 1; k >= 0; k--) {
            JsonObject rf = refunds.get(k);
            boolean isOpen = open.contains(s(rf, "returnMoneySts"));
            if (s(rf, "userId").equals(s(u, "userId")) && (dealing == 0 || (dealing == 1) == isOpen)) {
                out.add(refundView(rf));
            }
        }
        return out;
    }

    private Object queryRefundList(Req r) {
        return ShopServer.page(myRefunds(user(r), r.getInt("whetherDealing", 0)), r.getInt("pageNum", 1), r.getInt("pageSize", 10));
    }

    private Object refundList(Req r, boolean dealing) {
        return ShopServer.page(myRefunds(user(r), dealing ? 1 : 0), r.getInt("page", 1), r.getInt("limit", 10));
    }

    /** Closes a refund and puts its order back in the status it had when no refund stays open. */
    private void closeRefund(JsonObject rf, String sts) {
        rf.addProperty("returnMoneySts", sts);
        rf.addProperty("finishMs", System.currentTimeMillis());
        JsonObject o = findOrder(i(rf, "orderId") + "");
        item(o, i(rf, "orderItemId") + "").addProperty("returnMoneySts", sts);
        boolean anyOpen = false;
        for (JsonElement it : o.getAsJsonArray("orderItemList")) {
            anyOpen |= openRefund(it.getAsJsonObject());
        }
        if (!anyOpen && i(o, "status") == 160 && o.has("prevStatus")) {
            o.addProperty("status", i(o, "prevStatus"));
        }
    }

    private Object revokeRefund(Req r) {
        JsonObject rf = refund(user(r), r.get("refundSn"));
        if (!Arrays.asList("215", "220").contains(s(rf, "returnMoneySts"))) {
            throw new Fail(1, "当前售后状态不能撤销");
        }
        log(rf, "买家撤销申请", "售后申请已撤销", System.currentTimeMillis());
        closeRefund(rf, "250");
        return new Ok("撤销成功", null);
    }

    private Object queryRefundLog(Req r) {
        JsonArray logs = refund(user(r), r.get("refundId")).getAsJsonArray("logs");
        JsonArray out = new JsonArray();
        for (int k = logs.size() - 1; k >= 0; k--) {
            out.add(logs.get(k));
        }
        return out;
    }

    private Object buyerSend(Req r) {
        JsonObject rf = refund(user(r), r.get("refundSn"));
        if (!s(rf, "returnMoneySts").equals("220")) {
            throw new Fail(1, "商家同意退货后才能填写退货物流");
        }
        if (r.get("deyName").isEmpty() || r.get("deyNu").isEmpty()) {
            throw new Fail(1, "请填写快递公司和快递单号");
        }
        for (String k : new String[]{"deyName", "deyNu", "imgs", "senderRemarks"}) {
            rf.addProperty(k, r.get(k));
        }
        rf.addProperty("returnMoneySts", "225");
        rf.addProperty("sendMs", System.currentTimeMillis());
        item(findOrder(i(rf, "orderId") + ""), i(rf, "orderItemId") + "").addProperty("returnMoneySts", "225");
        log(rf, "买家已发货", r.get("deyName") + " " + r.get("deyNu"), System.currentTimeMillis());
        return new Ok("提交成功", null);
    }

    private Object submitAfterSales(Req r) {
        JsonObject u = user(r);
        JsonObject o = order(u, r.get("orderId"));
        if (!Arrays.asList(130, 140, 160, 180).contains(i(o, "status"))) {
            throw new Fail(1, "当前订单状态不能申请售后");
        }
        for (JsonElement it : o.getAsJsonArray("orderItemList")) {
            if (!openRefund(it.getAsJsonObject())) {
                JsonObject rf = makeRefund(u, o, it.getAsJsonObject(), i(it.getAsJsonObject(), "prodCount"),
                        r.get("cause"), "类型：" + r.get("type"), s(u, "phone"), "", System.currentTimeMillis());
                return new Ok("申请已提交", obj("refundSn", s(rf, "refundSn")));
            }
        }
        throw new Fail(1, "该订单已在售后中");
    }

    private Object afterSalesDetails(Req r) {
        JsonObject u = user(r);
        JsonObject o = order(u, r.get("orderId"));
        for (int k = refunds.size() - 1; k >= 0; k--) {
            JsonObject rf = refunds.get(k);
            if (i(rf, "orderId") == i(o, "orderId")) {
                String st = s(rf, "returnMoneySts");
                // The progress screen hides the approval step at schedule 3, and reads deliveryTime
                // as the time the returned goods were refunded.
                int schedule = st.equals("215") ? 1 : Arrays.asList("220", "225", "230", "235").contains(st) ? 2 : 4;
                JsonObject v = refundView(rf);
                v.addProperty("orderSn", s(o, "orderNumber"));
                v.addProperty("creatTime", v.get("createTime").getAsString());
                // Only a refunded after-sale (240) has refund steps; a revoked one has none.
                String refunded = st.equals("240") ? v.get("finishTime").getAsString() : "";
                v.addProperty("finishTime", refunded);
                v.addProperty("deliveryTime", refunded);
                v.addProperty("schedule", schedule);
                v.addProperty("userName", s(u, "userName"));
                return v;
            }
        }
        throw new Fail(1, "该订单没有售后记录");
    }

    // ================================================================ personal

    private JsonObject level(int lv) {
        JsonObject found = null;
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (i(e.getAsJsonObject(), "level") == lv) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    private double sales(String userId, long from, long to) {
        double t = 0;
        for (JsonObject o : orders) {
            if (s(o, "userId").equals(userId) && PAID.contains(i(o, "status")) && o.has("payMs")
                    && l(o, "payMs") >= from && l(o, "payMs") <= to) {
                t += d(o, "actualTotal");
            }
        }
        return round(t);
    }

    private List<JsonObject> invited(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (s(u, "inviterId").equals(userId)) {
                out.add(u);
            }
        }
        return out;
    }

    /** Own and first-level team sales, all time: what the member level is measured on. */
    private double sellMoney(JsonObject u) {
        double t = sales(s(u, "userId"), 0, Long.MAX_VALUE);
        for (JsonObject m : invited(s(u, "userId"))) {
            t += sales(s(m, "userId"), 0, Long.MAX_VALUE);
        }
        return round(t);
    }

    private Object personalCenter(Req r) {
        JsonObject u = user(r);
        long now = System.currentTimeMillis();
        JsonObject lv = level(i(u, "level"));
        JsonObject up = level(i(u, "level") + 1);
        int waitPay = 0, waitDeliver = 0, waitTake = 0, unread = 0, after = 0;
        for (JsonObject o : orders) {
            if (s(o, "userId").equals(s(u, "userId")) && !o.get("deleted").getAsBoolean()) {
                int st = i(o, "status");
                waitPay += st == 110 ? 1 : 0;
                waitDeliver += st == 130 ? 1 : 0;
                waitTake += st == 140 ? 1 : 0;
            }
        }
        after = myRefunds(u, 1).size();
        for (JsonElement m : u.getAsJsonArray("messages")) {
            unread += i(m.getAsJsonObject(), "isRead") == 1 ? 1 : 0;
        }
        return obj("userId", s(u, "userId"), "phone", s(u, "phone"), "portrait", s(u, "portrait"), "userName", s(u, "userName"),
                "level", i(u, "level"), "levelName", s(lv, "levelName"), "uplevelName", up == null ? "" : s(up, "levelName"),
                "requiredMoney", up == null ? "0" : money(Math.max(0, d(up, "sellMoney") - sellMoney(u))),
                "balance", d(u, "balance"), "rebateMoney", money(rebate(u)),
                "dayConsume", money(sales(s(u, "userId"), dayStart(now), now)),
                "monthConsume", money(sales(s(u, "userId"), monthStart(now), now)),
                "waitPayment", waitPay, "waitDeliver", waitDeliver, "waitTake", waitTake, "afterSales", after,
                "unreadAmount", unread);
    }

    private Object editUser(Req r) {
        JsonObject u = user(r);
        if (!r.params.containsKey("userName") && !r.params.containsKey("portrait")) {
            throw new Fail(1, "没有要修改的内容");
        }
        if (r.params.containsKey("userName")) {
            if (r.get("userName").isEmpty()) {
                throw new Fail(1, "昵称不能为空");
            }
            u.addProperty("userName", r.get("userName"));
        }
        if (r.params.containsKey("portrait")) {
            u.addProperty("portrait", r.get("portrait"));
        }
        return new Ok("修改成功", null);
    }

    /** The sales and team rebates (record types 4 to 6) that the user has been paid. */
    private static double rebate(JsonObject u) {
        double rebate = 0;
        for (JsonElement e : u.getAsJsonArray("records")) {
            int t = i(e.getAsJsonObject(), "type");
            rebate += t >= 4 && t <= 6 ? d(e.getAsJsonObject(), "payPrice") : 0;
        }
        return round(rebate);
    }

    private Object myAccount(Req r) {
        JsonObject u = user(r);
        return obj("balance", d(u, "balance"), "bonus", rebate(u), "freezeRebate", d(u, "freezeRebate"));
    }

    private Object touchBalance(Req r) {
        JsonObject u = user(r);
        int type = r.getInt("type", 0);
        long from = parse(r.get("startTime"), false);
        long to = parse(r.get("endTime"), true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if ((type == 0 || i(rec, "type") == type) && l(rec, "payMs") >= from && l(rec, "payMs") <= to) {
                out.add(obj("type", i(rec, "type"), "outTradeNo", s(rec, "outTradeNo"), "orderId", s(rec, "orderId"),
                        "payPrice", d(rec, "payPrice"), "payTime", time(l(rec, "payMs"))));
            }
        }
        out.sort((a, b) -> s(b, "payTime").compareTo(s(a, "payTime")));
        return ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 10));
    }

    private Object registerCodes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : user(r).getAsJsonArray("registerCodes")) {
            out.add(obj("code", s(c.getAsJsonObject(), "code"), "state", i(c.getAsJsonObject(), "state")));
        }
        return out;
    }

    private Object inviteDetails(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : user(r).getAsJsonArray("registerCodes")) {
            JsonObject co = c.getAsJsonObject();
            if (i(co, "state") == 1 && co.has("usedPhone")) {
                out.add(obj("code", s(co, "code"), "usedPhone", s(co, "usedPhone"), "usedTime", s(co, "usedTime")));
            }
        }
        return out;
    }

    /** Per-day paid orders of one user in [from, to]: {day -> [count, amount]}, days ascending. */
    private Map<String, double[]> daily(String userId, long from, long to) {
        Map<String, double[]> m = new java.util.TreeMap<>();
        for (JsonObject o : orders) {
            if (s(o, "userId").equals(userId) && PAID.contains(i(o, "status")) && o.has("payMs")
                    && l(o, "payMs") >= from && l(o, "payMs") <= to) {
                double[] v = m.computeIfAbsent(time(l(o, "payMs")).substring(0, 10), k -> new double[2]);
                v[0]++;
                v[1] += d(o, "actualTotal");
            }
        }
        return m;
    }

    private Object performance(Req r) {
        JsonObject u = user(r);
        Map<String, double[]> m = daily(s(u, "userId"), parse(r.get("monthStart"), false), parse(r.get("monthEnd"), true));
        int count = 0;
        double sum = 0;
        for (double[] v : m.values()) {
            count += (int) v[0];
            sum += v[1];
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : m.entrySet()) {
            out.add(obj("finalTime", e.getKey(), "orderNum", (int) e.getValue()[0], "price", round(e.getValue()[1]),
                    "orderNumCount", count, "priceCount", money(sum)));
        }
        return out;
    }

    private Object roleLevel(Req r) {
        JsonObject u = user(r);
        JsonObject lv = level(i(u, "level"));
        JsonObject up = level(i(u, "level") + 1);
        JsonObject nx = up == null ? lv : up;
        return obj("level", i(u, "level"), "levelName", s(lv, "levelName"), "uplevelName", up == null ? "" : s(up, "levelName"),
                "itselfRebate", d(lv, "itselfRebate"), "levelaRebate", d(lv, "levelaRebate"), "levelbRebate", d(lv, "levelbRebate"),
                "itselfRebateUp", d(nx, "itselfRebate"), "levelaRebateUp", d(nx, "levelaRebate"), "levelbRebateUp", d(nx, "levelbRebate"),
                "sellMoney", sellMoney(u), "sellMoneyUp", d(nx, "sellMoney"));
    }

    private Object addOpinion(Req r) {
        JsonObject u = user(r);
        if (r.get("describe").isEmpty()) {
            throw new Fail(1, "请填写反馈内容");
        }
        opinions.add(obj("userId", s(u, "userId"), "describe", r.get("describe"), "createTime", time(System.currentTimeMillis())));
        return new Ok("提交成功", null);
    }

    private Object getMessage(Req r) {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ((r.get("isRead").isEmpty() || (i(m, "isRead") + "").equals(r.get("isRead")))
                    && (r.get("messageType").isEmpty() || (i(m, "messageType") + "").equals(r.get("messageType")))) {
                out.add(obj("id", s(m, "id"), "messageType", i(m, "messageType"), "content", s(m, "content"),
                        "isRead", i(m, "isRead"), "creatTime", s(m, "creatTime")));
            }
        }
        out.sort((a, b) -> s(b, "creatTime").compareTo(s(a, "creatTime")));
        return ShopServer.page(out, r.getInt("page", 1), r.getInt("limit", 10));
    }

    /** Marks the listed messages read (isRead 1 is unread: the screens show the dot for 1). */
    private Object editMessage(Req r) {
        JsonObject u = user(r);
        Set<String> ids = new HashSet<>(Arrays.asList(r.get("id").split(",")));
        int n = 0;
        for (JsonElement e : u.getAsJsonArray("messages")) {
            if (ids.contains(s(e.getAsJsonObject(), "id"))) {
                e.getAsJsonObject().addProperty("isRead", 0);
                n++;
            }
        }
        if (n == 0) {
            throw new Fail(1, "消息不存在");
        }
        return new Ok("已读", null);
    }

    private JsonObject member(JsonObject m, long from, long to) {
        return obj("userId", s(m, "userId"), "userName", s(m, "userName"), "portrait", s(m, "portrait"),
                "phone", s(m, "phone"), "businessBalance", sales(s(m, "userId"), from, to));
    }

    private Object teamCenter(Req r) {
        JsonObject u = user(r);
        long from = parse(r.get("startTime"), false);
        long to = parse(r.get("endTime"), true);
        JsonArray l1 = new JsonArray();
        JsonArray l2 = new JsonArray();
        for (JsonObject m : invited(s(u, "userId"))) {
            l1.add(member(m, from, to));
            for (JsonObject m2 : invited(s(m, "userId"))) {
                l2.add(member(m2, from, to));
            }
        }
        JsonObject o = new JsonObject();
        o.add("level1", l1);
        o.add("level2", l2);
        return o;
    }

    private Object turnover(Req r) {
        JsonObject u = user(r);
        String target = r.get("userId").isEmpty() ? s(u, "userId") : r.get("userId");
        boolean mine = target.equals(s(u, "userId"));
        for (JsonObject m : invited(s(u, "userId"))) {
            mine |= s(m, "userId").equals(target);
            for (JsonObject m2 : invited(s(m, "userId"))) {
                mine |= s(m2, "userId").equals(target);
            }
        }
        if (!mine) {
            throw new Fail(1, "该用户不是您的团队成员");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : daily(target, parse(r.get("startTime"), false), parse(r.get("endTime"), true)).entrySet()) {
            out.add(obj("day", e.getKey(), "totalPrice", round(e.getValue()[1])));
        }
        return out;
    }

    // ================================================================ helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v == null) {
                o.add((String) kv[k], JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[k], (Boolean) v);
            } else {
                o.addProperty((String) kv[k], v.toString());
            }
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static long l(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    static double d(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** A date the app sends ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or "yyyy-MM"); an end date without a time means its whole day. */
    static long parse(String s, boolean end) {
        if (s.isEmpty()) {
            return end ? Long.MAX_VALUE : 0;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM"}) {
            try {
                long t = new SimpleDateFormat(f).parse(s).getTime();
                if (end && f.equals("yyyy-MM-dd")) {
                    t += 24 * HOUR - 1;
                }
                return t;
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new Fail(1, "时间格式不正确：" + s);
    }

    static long dayStart(long now) {
        return parse(time(now).substring(0, 10), false);
    }

    static long monthStart(long now) {
        return parse(time(now).substring(0, 7), false);
    }

    synchronized void publishClause(String type, String content) {
        seed.getAsJsonObject("clauses").addProperty(type, content);
    }
}
