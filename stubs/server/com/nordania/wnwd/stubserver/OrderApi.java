/*
 * Registers the order, address, points and payment handlers on the stub server, all reading and
 * writing the shared Store, with createOrder pricing each order before the payment handlers hand
 * out payment strings for it.
 */
package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The stub server's endpoints for orders, addresses and payment.
 *
 * Orders (table orders) are priced here, never by the app: goods price times count, less the
 * points used (100 points = ¥1, at most the goods' points per item and the user's balance), less
 * the recommend-code discount, plus the practice add-on. Points are taken when the order is made
 * and given back when it is cancelled. An order reaches paid status (1) through this server only
 * when its price is 0 (a free order, a VIP claim or points covering the price); then the goods
 * count as bought (table purchases {userId, goodsId}; practicePurchases {userId, goodsId} for a
 * practice set, bought as the add-on of order type 1 or alone as order type 3 or 4).
 * Paid orders are never confirmed here: there is no billing, and the payment endpoints only hand
 * out the order strings the billing SDKs would take.
 */
class OrderApi {

    /** The share of the price still paid with a valid recommend code (9折). */
    static final double RECOMMEND_DISCOUNT = 0.9;

    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int SHIPPED = 2;
    static final int DONE = 4;

    static void register(StubServer s) {
        final Store st = s.store;

        // Points balance and history.
        s.on("shop.getUserPointInfo", req -> {
            JsonObject user = req.user();
            int userId = user.get("userId").getAsInt();
            List<JsonObject> logs = new ArrayList<>(st.where("pointLogs", "userId", userId));
            Collections.reverse(logs);
            JsonObject data = new JsonObject();
            data.addProperty("total", points(user));
            JsonArray list = new JsonArray();
            for (JsonObject l : logs) {
                list.add(l);
            }
            data.add("list", list);
            return data;
        });

        // A recommend code is another user's id or phone number.
        s.on("shop.getDiscountInfo", req -> {
            JsonObject referrer = referrer(st, req.user(), req.need("code"));
            JsonObject d = new JsonObject();
            d.addProperty("id", referrer.get("userId").getAsInt());
            d.addProperty("discount", RECOMMEND_DISCOUNT);
            d.addProperty("minus", 0);
            d.addProperty("recommendedCode", referrer.get("userId").getAsInt());
            d.addProperty("valid", 1);
            return d;
        });

        // Delivery addresses.
        s.on("shop.getUserAddressList", req -> st.where("addresses", "userId", req.user().get("userId").getAsInt()));

        s.on("shop.addUserAddress", req -> {
            int userId = req.user().get("userId").getAsInt();
            JsonObject a = new JsonObject();
            a.addProperty("userId", userId);
            fillAddress(a, req);
            a.addProperty("defaultAddr", st.where("addresses", "userId", userId).isEmpty());
            st.insert("addresses", "id", a);
            return null;
        });

        s.on("shop.updateUserAddress", req -> {
            fillAddress(ownAddress(st, req), req);
            return null;
        });

        s.on("shop.deleteUserAddress", req -> {
            st.remove("addresses", ownAddress(st, req));
            return null;
        });

        s.on("shop.setAddressDefault", req -> {
            JsonObject chosen = ownAddress(st, req);
            for (JsonObject a : st.where("addresses", "userId", chosen.get("userId").getAsInt())) {
                a.addProperty("defaultAddr", a == chosen);
            }
            return null;
        });

        // A new order, priced here from the goods, the user's points and the recommend code.
        s.on("shop.addItemOrderNew", req -> createOrder(st, req));

        s.on("shop.getOrdersByUserId", req -> {
            List<JsonObject> mine = new ArrayList<>(st.where("orders", "userId", req.user().get("userId").getAsInt()));
            Collections.reverse(mine);
            return mine;
        });

        s.on("shop.getOrderById", req -> ownOrder(st, req));

        // Status changes the app may ask for: a free order becomes paid, a shipped one received.
        s.on("shop.updateOrderStatus", req -> {
            JsonObject order = ownOrder(st, req);
            int status = req.num("status", -1);
            int current = order.get("status").getAsInt();
            if (status == PAID) {
                if (current != UNPAID) {
                    throw new StubServer.ApiError("1", "订单状态已变化");
                }
                if (order.get("price").getAsDouble() > 0) {
                    throw new StubServer.ApiError("1", "订单尚未支付");
                }
                confirmPaid(st, order);
            } else if (status == DONE) {
                if (current != SHIPPED) {
                    throw new StubServer.ApiError("1", "订单尚未发货");
                }
                order.addProperty("status", DONE);
            } else {
                throw new StubServer.ApiError("1", "不能修改订单状态");
            }
            return null;
        });

        // Only an unpaid order can be cancelled; its points go back to the user.
        s.on("shop.cancelOrder", req -> {
            JsonObject order = ownOrder(st, req);
            if (order.get("status").getAsInt() != UNPAID) {
                throw new StubServer.ApiError("1", "只能取消待付款的订单");
            }
            int used = order.get("points").getAsInt();
            if (used > 0) {
                JsonObject user = st.first("users", "userId", order.get("userId").getAsInt());
                user.addProperty("points", points(user) + used);
                logPoints(st, user, used, "取消订单退还积分");
            }
            st.remove("orders", order);
            return null;
        });

        // Alipay: the signed order string PayTask takes. Paying happens in Alipay, not here.
        s.on("pay.signUrl", req -> {
            JsonObject order = payableOrder(st, req, req.need("out_trade_no"), req.need("total_fee"));
            recordPayRequest(st, order, "alipay");
            String biz = "{\"out_trade_no\":\"" + order.get("id").getAsString() + "\",\"total_amount\":\""
                    + money(order.get("price").getAsDouble()) + "\",\"subject\":\"" + req.str("subject", "") + "\"}";
            // The sign appended below is an MD5 over this text plus the stub's APP_SECRET, not the
            // RSA2 signature that sign_type names and that Alipay checks, and the app_id is a
            // placeholder, so Alipay would reject this string.
            String text = "app_id=YOUR_ALIPAY_APPID&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            return text + "&sign=" + StubServer.md5(text + StubServer.APP_SECRET);
        });

        // WeChat Pay: the prepay order the OpenSDK's PayReq takes.
        s.on("pay.wxCreateOrder", req -> {
            JsonObject order = payableOrder(st, req, req.need("orderId"), req.need("totalFee"));
            JsonObject pay = recordPayRequest(st, order, "wechat");
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", "YOUR_WXPAY_APPID");
            wx.addProperty("partnerId", "YOUR_WXPAY_MCH_ID");
            // The prepay id is made up here from the payRequests id, where real WeChat Pay issues
            // it from its unified order call. The paySign below is an MD5 over this object's JSON
            // text plus the stub's secret, not WeChat's signature over the sorted key=value pairs
            // with the merchant key.
            wx.addProperty("prepayId", "wx" + pay.get("id").getAsInt());
            wx.addProperty("nonceStr", StubServer.md5(order.get("id").getAsString() + pay.get("id").getAsInt()).substring(0, 16));
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("pkg", "Sign=WXPay");
            wx.addProperty("signType", "MD5");
            wx.addProperty("paySign", StubServer.md5(wx.toString() + StubServer.APP_SECRET).toUpperCase());
            return wx;
        });
    }

    /** VIP goods (level > 0) are free to users whose level reaches it. */
    static boolean vipFree(JsonObject goods, JsonObject user) {
        int level = intOf(goods, "level");
        return level > 0 && intOf(user, "level") >= level;
    }

    private static JsonObject createOrder(Store st, StubServer.Req req) {
        JsonObject user = req.user();
        int userId = user.get("userId").getAsInt();
        int orderType = req.num("orderType", 1);
        // Types 3 and 4 buy a goods' practice set alone.
        boolean practiceOnly = orderType == 3 || orderType == 4;
        boolean practice = req.num("practiceBuy", 0) == 1 || practiceOnly;
        if (orderType != 1 && !practiceOnly) {
            throw new StubServer.ApiError("1", "不支持的订单类型");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(req.need("itemList")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubServer.ApiError("1", "订单商品有误");
        }
        if (items.size() == 0) {
            throw new StubServer.ApiError("1", "订单商品有误");
        }
        String code = req.str("recommendedCode", null);
        double rate = code == null ? 1.0 : RECOMMEND_DISCOUNT;
        if (code != null) {
            referrer(st, user, code);
        }

        JsonArray list = new JsonArray();
        double goodsMoney = 0;
        double practiceMoney = 0;
        int pointsCap = 0;
        int count = 0;
        boolean needsAddress = false;
        String name = null;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            int goodsId = it.get("itemId").getAsInt();
            int n = it.has("itemCount") ? it.get("itemCount").getAsInt() : 1;
            JsonObject g = st.first("goods", "id", goodsId);
            if (g == null || n < 1) {
                throw new StubServer.ApiError("1", "商品不存在");
            }
            boolean virtual = intOf(g, "virtual") == 1;
            if (orderType == 1 && virtual && CourseApi.bought(st, userId, goodsId)) {
                throw new StubServer.ApiError("1", "您已购买过该商品");
            }
            if (practiceOnly && CourseApi.practiceBought(st, userId, goodsId)) {
                throw new StubServer.ApiError("1", "您已购买过该练习");
            }
            if (practice && !(g.has("hasPractice") && g.get("hasPractice").getAsBoolean())) {
                throw new StubServer.ApiError("1", "该商品没有配套练习");
            }
            needsAddress |= orderType == 1 && !virtual;
            if (orderType == 1 && !vipFree(g, user)) {
                goodsMoney += g.get("newPrice").getAsDouble() * n;
                pointsCap += intOf(g, "points") * n;
            }
            if (practice) {
                practiceMoney += g.get("newPracticePrice").getAsDouble();
            }
            count += n;
            name = name == null ? g.get("name").getAsString() : name;
            list.add(orderItem(g, n));
        }

        JsonObject order = new JsonObject();
        JsonObject addr = null;
        int addressId = req.num("addressId", -1);
        if (addressId > 0) {
            addr = st.first("addresses", "id", addressId);
            if (addr == null || addr.get("userId").getAsInt() != userId) {
                throw new StubServer.ApiError("1", "收货地址不存在");
            }
        } else if (needsAddress) {
            throw new StubServer.ApiError("1", "请选择收货地址");
        }

        // Points never take off more than the goods cost.
        int used = Math.min(points(user), Math.min(pointsCap, (int) Math.round(goodsMoney * 100)));
        double price = round2(rate * (goodsMoney - used / 100.0 + practiceMoney));

        order.addProperty("id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId());
        order.addProperty("userId", userId);
        order.addProperty("orderName", items.size() > 1 ? name + "等" + items.size() + "件" : name);
        order.addProperty("orderDate", now());
        order.addProperty("status", UNPAID);
        order.addProperty("orderType", orderType);
        order.addProperty("price", Math.max(0, price));
        order.addProperty("points", used);
        order.addProperty("itemCount", count);
        order.addProperty("practiceBuy", practice ? 1 : 0);
        order.addProperty("practicePrice", (int) Math.round(practiceMoney));
        order.addProperty("memo", req.str("memo", ""));
        if (code != null) {
            order.addProperty("recommendedCode", code);
        }
        if (addr != null) {
            order.addProperty("username", addr.get("username").getAsString());
            order.addProperty("phone", addr.get("phone").getAsString());
            order.addProperty("city", addr.get("city").getAsString());
            order.addProperty("address", addr.get("detail").getAsString());
        }
        order.add("list", list);
        if (used > 0) {
            user.addProperty("points", points(user) - used);
            logPoints(st, user, -used, "订单抵扣积分");
        }
        st.insert("orders", null, order);
        return order;
    }

    private static JsonObject orderItem(JsonObject g, int n) {
        JsonObject it = new JsonObject();
        it.addProperty("itemId", g.get("id").getAsInt());
        it.addProperty("itemName", g.get("name").getAsString());
        it.addProperty("price", g.get("price").getAsDouble());
        it.addProperty("newPrice", g.get("newPrice").getAsDouble());
        it.addProperty("itemCount", n);
        it.addProperty("points", intOf(g, "points"));
        for (String f : new String[]{"type", "complex", "level", "virtual", "courseId"}) {
            it.addProperty(f, intOf(g, f));
        }
        it.addProperty("picture", str(g, "picture"));
        it.addProperty("icon", str(g, "icon"));
        return it;
    }

    /** Marks a free order paid and its goods bought. */
    private static void confirmPaid(Store st, JsonObject order) {
        order.addProperty("status", PAID);
        int userId = order.get("userId").getAsInt();
        boolean practice = order.get("practiceBuy").getAsInt() == 1;
        for (JsonElement e : order.getAsJsonArray("list")) {
            int goodsId = e.getAsJsonObject().get("itemId").getAsInt();
            if (order.get("orderType").getAsInt() == 1 && !CourseApi.bought(st, userId, goodsId)) {
                JsonObject p = new JsonObject();
                p.addProperty("userId", userId);
                p.addProperty("goodsId", goodsId);
                st.insert("purchases", null, p);
            }
            if (practice && !CourseApi.practiceBought(st, userId, goodsId)) {
                JsonObject p = new JsonObject();
                p.addProperty("userId", userId);
                p.addProperty("goodsId", goodsId);
                st.insert("practicePurchases", null, p);
            }
        }
    }

    /** The caller's unpaid order with a price to pay, checked against the amount the app shows. */
    private static JsonObject payableOrder(Store st, StubServer.Req req, String orderId, String fee) {
        JsonObject order = st.first("orders", "id", orderId);
        if (order == null || order.get("userId").getAsInt() != req.user().get("userId").getAsInt()) {
            throw new StubServer.ApiError("1", "订单不存在");
        }
        if (order.get("status").getAsInt() != UNPAID) {
            throw new StubServer.ApiError("1", "订单已支付");
        }
        double price = order.get("price").getAsDouble();
        if (price <= 0) {
            throw new StubServer.ApiError("1", "免费订单无需支付");
        }
        double asked;
        try {
            asked = Double.parseDouble(fee);
        } catch (NumberFormatException e) {
            asked = -1;
        }
        if (Math.abs(asked - price) > 0.005) {
            throw new StubServer.ApiError("1", "订单金额有变化，请刷新订单");
        }
        return order;
    }

    /** A payment started with a billing channel; it stays waiting until the channel reports paid. */
    private static JsonObject recordPayRequest(Store st, JsonObject order, String channel) {
        JsonObject p = new JsonObject();
        p.addProperty("orderId", order.get("id").getAsString());
        p.addProperty("channel", channel);
        p.addProperty("amount", order.get("price").getAsDouble());
        p.addProperty("state", "WAIT_BUYER_PAY");
        p.addProperty("createDate", now());
        return st.insert("payRequests", "id", p);
    }

    private static JsonObject referrer(Store st, JsonObject user, String code) {
        if (code.equals(user.get("userId").getAsString()) || code.equals(str(user, "telephone"))) {
            throw new StubServer.ApiError("1", "不能使用自己的推荐码");
        }
        for (JsonObject u : st.table("users")) {
            if (code.equals(u.get("userId").getAsString()) || code.equals(str(u, "telephone"))) {
                return u;
            }
        }
        throw new StubServer.ApiError("1", "推荐码不存在");
    }

    private static JsonObject ownOrder(Store st, StubServer.Req req) {
        JsonObject order = st.first("orders", "id", req.need("id"));
        if (order == null || order.get("userId").getAsInt() != req.user().get("userId").getAsInt()) {
            throw new StubServer.ApiError("1", "订单不存在");
        }
        return order;
    }

    private static JsonObject ownAddress(Store st, StubServer.Req req) {
        JsonObject a = st.first("addresses", "id", req.need("id"));
        if (a == null || a.get("userId").getAsInt() != req.user().get("userId").getAsInt()) {
            throw new StubServer.ApiError("1", "地址不存在");
        }
        return a;
    }

    private static void fillAddress(JsonObject a, StubServer.Req req) {
        String phone = req.need("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError("1", "请输入11位手机号");
        }
        a.addProperty("username", req.need("username"));
        a.addProperty("phone", phone);
        a.addProperty("city", req.need("city"));
        a.addProperty("detail", req.need("detail"));
        a.addProperty("memo", req.str("memo", ""));
    }

    private static void logPoints(Store st, JsonObject user, int points, String memo) {
        JsonObject l = new JsonObject();
        l.addProperty("userId", user.get("userId").getAsInt());
        l.addProperty("type", points < 0 ? 2 : 1);
        l.addProperty("points", points);
        l.addProperty("memo", memo);
        l.addProperty("createDate", now());
        st.insert("pointLogs", "id", l);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static int points(JsonObject user) {
        return intOf(user, "points");
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
