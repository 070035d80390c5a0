package com.nordania.wnwd.order;



import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.stubserver.StubServer;

import java.util.List;

/** Logs a seeded user in as LoginActivity leaves it, and reads goods and orders as the app gets them. */
final class OrderTestSupport {

    private OrderTestSupport() {
    }

    /** A new user with the given points balance, so each test has its own orders and addresses. */
    static int newUser(StubServer server, int points) {
        JsonObject u = server.store.first("users", "userId", 2).deepCopy();
        int id = server.store.nextId();
        u.addProperty("userId", id);
        u.addProperty("telephone", "139" + (10000000 + id));
        u.addProperty("points", points);
        server.store.insert("users", "userId", u);
        return id;
    }



    /** A goods record as the detail screens get it from shop.getGoodsInfo. */
    static Goods goods(StubServer server, int id) {
        return new Gson().fromJson(server.store.first("goods", "id", id), Goods.class);
    }

    static OrderMessage order(JsonObject record) {
        return new Gson().fromJson(record, OrderMessage.class);
    }

    static List<JsonObject> orders(StubServer server, int userId) {
        return server.store.where("orders", "userId", userId);
    }

    /** An order of one goods as shop.addItemOrderNew makes it, in the given status. */
    static JsonObject order(StubServer server, int userId, int goodsId, int status, double price, int points) {
        JsonObject g = server.store.first("goods", "id", goodsId);
        JsonObject item = new JsonObject();
        item.addProperty("itemId", goodsId);
        item.addProperty("itemName", g.get("name").getAsString());
        item.addProperty("price", g.get("price").getAsDouble());
        item.addProperty("newPrice", g.get("newPrice").getAsDouble());
        item.addProperty("itemCount", 1);
        for (String f : new String[]{"points", "type", "complex", "level", "virtual"}) {
            item.addProperty(f, g.get(f).getAsInt());
        }
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("id", "2021070612000" + server.store.nextId());
        o.addProperty("userId", userId);
        o.addProperty("orderName", g.get("name").getAsString());
        o.addProperty("orderDate", "2021-07-06 12:00:00");
        o.addProperty("status", status);
        o.addProperty("orderType", 1);
        o.addProperty("price", price);
        o.addProperty("points", points);
        o.addProperty("itemCount", 1);
        o.addProperty("practiceBuy", 0);
        o.add("list", list);
        return server.store.insert("orders", null, o);
    }

    /** A saved delivery address, as shop.addUserAddress keeps it. */
    static JsonObject address(StubServer server, int userId, String name, String city, String detail, boolean isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("username", name);
        a.addProperty("phone", "13900000000");
        a.addProperty("city", city);
        a.addProperty("detail", detail);
        a.addProperty("memo", "");
        a.addProperty("defaultAddr", isDefault);
        return server.store.insert("addresses", "id", a);
    }

    static int points(StubServer server, int userId) {
        return server.store.first("users", "userId", userId).get("points").getAsInt();
    }
}
