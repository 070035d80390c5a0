/*
 * Wires named endpoints into the StubServer, each a lambda that answers from the shared in-memory
 * Store captured by register, so register has to run before requests for these endpoints can be
 * answered. Handlers find rows with first and where, then build their replies through goodsView,
 * which sonInfo reuses minus the bundle's subGoods. Ownership is not stored on goods rows: bought
 * and practiceBought re-read the purchase tables on every request, so a new purchase row changes
 * buyFlag on the next call. Writes change Store rows in place or insert new ones, and a refusal is
 * thrown as StubServer.ApiError with code "1".
 */
package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The stub server's endpoints for the course catalogue, goods, lessons, play authorisation, watch
 * time, favourites of goods, comments and practice sets.
 *
 * Ownership comes from what the order endpoints record when an order is confirmed: table
 * purchases {userId, goodsId} (the goods; a bought bundle, complex == 1, counts for each of its
 * subGoodIds) and practicePurchases {userId, goodsId} (the goods' practice set). Lessons (table
 * lessons, grouped by courseSections) belong to the goods whose courseId they carry; a lesson is
 * open to its buyers, or to anyone when marked free. A play authorisation is given only for an
 * open lesson or for a goods' trial clip (goods.vid).
 */
class CourseApi {

    static void register(StubServer s) {
        final Store st = s.store;
        // The course categories the user chose to see (all of them for a guest).
        s.on("item.getSelectedCourse", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : categories(st, req.num("userId", 0))) {
                if (c.get("selected").getAsBoolean()) {
                    out.add(c);
                }
            }
            return out;
        });

        // Every category under its exam, each parent (pid 0) followed by its categories.
        s.on("shop.getGoodsCategoryNew", req -> {
            List<JsonObject> chosen = categories(st, req.num("userId", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.table("cateGroups")) {
                JsonObject parent = new JsonObject();
                parent.addProperty("id", g.get("id").getAsInt());
                parent.addProperty("name", g.get("name").getAsString());
                parent.addProperty("pid", 0);
                parent.addProperty("selected", false);
                out.add(parent);
                for (JsonElement e : g.getAsJsonArray("kps")) {
                    JsonObject kp = e.getAsJsonObject();
                    for (JsonObject c : chosen) {
                        if (c.get("kpId").getAsInt() == kp.get("kpId").getAsInt()) {
                            JsonObject cate = new JsonObject();
                            cate.addProperty("id", c.get("kpId").getAsInt());
                            cate.addProperty("name", c.get("kpName").getAsString());
                            cate.addProperty("pid", g.get("id").getAsInt());
                            cate.addProperty("group", kp.get("group").getAsString());
                            cate.addProperty("selected", c.get("selected").getAsBoolean());
                            out.add(cate);
                        }
                    }
                }
            }
            return out;
        });

        // Saves the categories the user chose ("11,12,13," as CourseSortActivity sends it).
        s.on("item.changeCourse", req -> {
            JsonObject user = req.user();
            JsonArray kps = new JsonArray();
            for (String part : req.need("kpIds").split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                int kpId;
                try {
                    kpId = Integer.parseInt(part.trim());
                } catch (NumberFormatException e) {
                    throw new StubServer.ApiError("1", "科目有误");
                }
                if (st.first("categories", "kpId", kpId) == null) {
                    throw new StubServer.ApiError("1", "科目不存在");
                }
                if (!kps.contains(new JsonPrimitive(kpId))) {
                    kps.add(kpId);
                }
            }
            if (kps.size() == 0) {
                throw new StubServer.ApiError("1", "请选择科目");
            }
            user.add("courseKps", kps);
            return null;
        });

        // The catalogue: every goods, or those of one category, a page at a time.
        s.on("shop.getCourseInfo", req -> {
            int kpId = req.num("kpId", 0);
            JsonObject user = req.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.table("goods")) {
                if (kpId == 0 || g.get("kpId").getAsInt() == kpId) {
                    out.add(goodsView(st, g, user));
                }
            }
            return Store.page(out, req);
        });

        s.on("shop.getGoodsInfo", req -> goodsView(st, goods(st, req.num("itemId", 0)), req.userOrNull()));

        s.on("shop.getVideoGoodsInfo", req -> sonInfo(st, goods(st, req.num("itemId", 0)), req.userOrNull(), false));

        // The goods that sells a course.
        s.on("shop.getItemIdByCourseId", req -> {
            JsonObject g = st.first("goods", "courseId", req.num("id", 0));
            if (g == null) {
                throw new StubServer.ApiError("1", "课程不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", g.get("id").getAsInt());
            info.addProperty("name", g.get("name").getAsString());
            return info;
        });

        // A course's chapters with their lessons; buyFlag 1 on the lessons the caller may watch.
        s.on("course.getSonCourseWithSection", req -> {
            int courseId = req.num("courseId", 0);
            JsonObject g = st.first("goods", "courseId", courseId);
            if (g == null) {
                throw new StubServer.ApiError("1", "课程不存在");
            }
            JsonObject user = req.userOrNull();
            boolean bought = user != null && bought(st, userId(user), g.get("id").getAsInt());
            List<JsonObject> sections = sorted(st.where("courseSections", "courseId", courseId));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sec : sections) {
                JsonObject info = new JsonObject();
                info.addProperty("courseId", courseId);
                info.addProperty("id", sec.get("id").getAsInt());
                info.addProperty("name", sec.get("name").getAsString());
                info.addProperty("pid", 0);
                info.addProperty("status", 1);
                JsonArray sons = new JsonArray();
                for (JsonObject l : sorted(st.where("lessons", "sectionId", sec.get("id").getAsInt()))) {
                    JsonObject son = Store.open(l, "free", "sort", "courseId");
                    son.addProperty("buyFlag", bought || isFree(l) ? 1 : 0);
                    son.addProperty("live", l.has("live") ? l.get("live").getAsInt() : 0);
                    sons.add(son);
                }
                info.add("sonCourses", sons);
                out.add(info);
            }
            return out;
        });

        // Play authorisation for a trial clip (anyone) or a lesson the caller may watch.
        s.on("vod.getPlayAuth", req -> {
            String vid = req.need("vid");
            String title;
            int seconds;
            JsonObject trial = st.first("goods", "vid", vid);
            if (trial != null) {
                title = trial.get("name").getAsString() + "（试看）";
                seconds = 180;
            } else {
                JsonObject lesson = st.first("lessons", "vid", vid);
                if (lesson == null) {
                    throw new StubServer.ApiError("1", "视频不存在");
                }
                if (!isFree(lesson)) {
                    JsonObject g = st.first("goods", "courseId", lesson.get("courseId").getAsInt());
                    if (!bought(st, userId(req.user()), g.get("id").getAsInt())) {
                        throw new StubServer.ApiError("1", g.get("newPrice").getAsDouble() > 0 ? "请先购买该课程" : "请先报名该课程");
                    }
                }
                title = lesson.get("name").getAsString();
                seconds = lesson.get("length").getAsInt();
            }
            JsonObject caller = req.userOrNull();
            JsonObject v = new JsonObject();
            v.addProperty("vid", vid);
            v.addProperty("title", title);
            v.addProperty("duration", seconds);
            v.addProperty("coverUrl", "");
            v.addProperty("status", "Normal");
            v.addProperty("playAuth", StubServer.md5(vid + ":" + (caller == null ? 0 : userId(caller)) + ":" + st.nextId()));
            return v;
        });

        // Adds the seconds just watched to the lesson's total and keeps the last position.
        s.on("course.saveWatchTime", req -> {
            int userId = userId(req.user());
            int lessonId = req.num("subCourseId", 0);
            if (st.first("lessons", "id", lessonId) == null) {
                throw new StubServer.ApiError("1", "课程不存在");
            }
            JsonObject w = null;
            for (JsonObject r : st.where("watchTimes", "userId", userId)) {
                if (r.get("subCourseId").getAsInt() == lessonId) {
                    w = r;
                }
            }
            if (w == null) {
                w = new JsonObject();
                w.addProperty("userId", userId);
                w.addProperty("subCourseId", lessonId);
                w.addProperty("seconds", 0);
                st.insert("watchTimes", null, w);
            }
            w.addProperty("seconds", w.get("seconds").getAsInt() + Math.max(0, req.num("seconds", 0)));
            w.addProperty("progress", req.num("progress", 0));
            w.addProperty("time", now());
            return String.valueOf(w.get("seconds").getAsInt());
        });

        s.on("shop.addFavoritesItems", req -> {
            int userId = userId(req.user());
            int itemId = goods(st, req.num("itemId", 0)).get("id").getAsInt();
            if (favorite(st, userId, itemId) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", userId);
                f.addProperty("itemId", itemId);
                f.addProperty("time", now());
                st.insert("favorites", null, f);
            }
            return "收藏成功";
        });

        s.on("shop.delFavoritesItems", req -> {
            JsonObject f = favorite(st, userId(req.user()), req.num("itemId", 0));
            if (f == null) {
                throw new StubServer.ApiError("1", "您还未收藏该商品");
            }
            st.remove("favorites", f);
            return "已取消收藏";
        });

        // The caller's collected goods, newest first.
        s.on("shop.getFavoritesItems", req -> {
            JsonObject user = req.user();
            List<JsonObject> favs = new ArrayList<>(st.where("favorites", "userId", userId(user)));
            Collections.reverse(favs);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : favs) {
                JsonObject g = st.first("goods", "id", f.get("itemId").getAsInt());
                if (g != null) {
                    out.add(goodsView(st, g, user));
                }
            }
            return Store.page(out, req);
        });

        s.on("shop.addItemComment", req -> {
            JsonObject c = comment(req);
            c.addProperty("itemId", goods(st, req.num("itemId", 0)).get("id").getAsInt());
            return st.insert("comments", "id", c);
        });

        // A goods' practice set, as PraticeActivity shows and buys it.
        s.on("shop.getPracticeGoodsInfo", req -> {
            JsonObject g = goods(st, req.num("itemId", 0));
            if (!g.has("hasPractice") || !g.get("hasPractice").getAsBoolean()) {
                throw new StubServer.ApiError("1", "该课程没有配套练习");
            }
            return sonInfo(st, g, req.userOrNull(), true);
        });

        // The items of a practice set (kpId = the goods id); explanations only for its buyers.
        s.on("item.getPracticeItems", req -> {
            JsonObject g = goods(st, req.num("kpId", 0));
            JsonObject user = req.userOrNull();
            boolean bought = user != null && practiceBought(st, userId(user), g.get("id").getAsInt());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject it : st.where("practiceItems", "goodsId", g.get("id").getAsInt())) {
                JsonObject v = Store.open(it, "goodsId");
                if (!bought) {
                    v.remove("answerKey");
                }
                items.add(v);
            }
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject it : Store.page(items, req)) {
                list.add(it);
            }
            data.add("list", list);
            data.addProperty("buyFlag", bought ? 1 : 0);
            return data;
        });
    }

    /** Every category, marked selected when the user chose it (a guest sees all). */
    static List<JsonObject> categories(Store st, int userId) {
        JsonObject user = st.first("users", "userId", userId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("categories")) {
            JsonObject v = c.deepCopy();
            boolean chosen = user == null;
            if (user != null && user.has("courseKps")) {
                for (JsonElement e : user.getAsJsonArray("courseKps")) {
                    chosen |= e.getAsInt() == c.get("kpId").getAsInt();
                }
            }
            v.addProperty("selected", chosen);
            v.addProperty("choosed", chosen);
            out.add(v);
        }
        return out;
    }

    /** True when the user bought the goods, or a bundle that holds it. */
    static boolean bought(Store st, int userId, int goodsId) {
        for (JsonObject p : st.where("purchases", "userId", userId)) {
            int bought = p.get("goodsId").getAsInt();
            if (bought == goodsId) {
                return true;
            }
            JsonObject g = st.first("goods", "id", bought);
            if (g != null && g.has("subGoodIds")) {
                for (JsonElement e : g.getAsJsonArray("subGoodIds")) {
                    if (e.getAsInt() == goodsId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean practiceBought(Store st, int userId, int goodsId) {
        for (JsonObject p : st.where("practicePurchases", "userId", userId)) {
            if (p.get("goodsId").getAsInt() == goodsId) {
                return true;
            }
        }
        return false;
    }

    /** A goods as the app's Goods reads it, with the caller's flags. */
    static JsonObject goodsView(Store st, JsonObject g, JsonObject user) {
        JsonObject v = Store.open(g, "subGoodIds");
        int id = g.get("id").getAsInt();
        int uid = user == null ? 0 : userId(user);
        v.addProperty("itemId", id);
        v.addProperty("itemName", g.get("name").getAsString());
        v.addProperty("buyFlag", user != null && bought(st, uid, id) ? 1 : 0);
        v.addProperty("practiceBuyFlag", user != null && practiceBought(st, uid, id) ? 1 : 0);
        v.addProperty("favoriteFlag", user != null && favorite(st, uid, id) != null ? 1 : 0);
        v.addProperty("practiceCount", st.where("practiceItems", "goodsId", id).size());
        if (g.has("subGoodIds")) {
            JsonArray subs = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("subGoodIds")) {
                JsonObject sg = st.first("goods", "id", e.getAsInt());
                if (sg == null) {
                    continue;
                }
                JsonObject sub = new JsonObject();
                for (String f : new String[]{"id", "name", "price", "newPrice", "type", "level", "points",
                        "practicePrice", "newPracticePrice", "hasPractice", "courseId", "totalSale"}) {
                    if (sg.has(f)) {
                        sub.add(f, sg.get(f));
                    }
                }
                subs.add(sub);
            }
            v.add("subGoods", subs);
        }
        return v;
    }

    /** A goods as CourseSonInfo reads it; for a practice set, buyFlag is the set's. */
    private static JsonObject sonInfo(Store st, JsonObject g, JsonObject user, boolean practice) {
        JsonObject v = goodsView(st, g, user);
        v.remove("subGoods");
        if (practice) {
            v.addProperty("buyFlag", v.get("practiceBuyFlag").getAsInt());
        }
        return v;
    }

    private static JsonObject goods(Store st, int id) {
        JsonObject g = st.first("goods", "id", id);
        if (g == null) {
            throw new StubServer.ApiError("1", "商品不存在");
        }
        return g;
    }

    private static JsonObject favorite(Store st, int userId, int itemId) {
        for (JsonObject f : st.where("favorites", "userId", userId)) {
            if (f.get("itemId").getAsInt() == itemId) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject comment(StubServer.Req req) {
        JsonObject user = req.user();
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            throw new StubServer.ApiError("1", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId(user));
        c.addProperty("nickName", user.get("nickName").getAsString());
        c.addProperty("content", content);
        c.addProperty("time", now());
        return c;
    }

    private static boolean isFree(JsonObject lesson) {
        return lesson.has("free") && lesson.get("free").getAsBoolean();
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, (a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        return out;
    }

    private static int userId(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
